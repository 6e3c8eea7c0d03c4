/*
 * Holds a tracking record with a map of snapshots, a list of journals and a checksum string. As in
 * the other structs, read and write delegate to the scheme built by the factory registered under
 * BasicScheme in the static schemes map. toString always shows snapshots, but shows journals and
 * checksum only when they are non-null, so its output depends on which fields were set.
 */
package app.tracking;

import errors.ProtocolException;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import protocol.Protocol;
import serialization.BasicScheme;
import serialization.FieldDescriptor;
import serialization.FieldInfo;
import serialization.Struct;

public final class IdTracking implements Struct, Serializable, Cloneable {
   public static final FieldDescriptor SNAPSHOTS_FIELD_DESC = new FieldDescriptor("snapshots", (byte)13, (short)1);
   public static final FieldDescriptor JOURNALS_FIELD_DESC = new FieldDescriptor("journals", (byte)15, (short)2);
   public static final FieldDescriptor CHECKSUM_FIELD_DESC = new FieldDescriptor("checksum", (byte)11, (short)3);
   public static final HashMap schemes = new HashMap();
   public Map snapshots;
   public List journals;
   public String checksum;

   /**
    * All three fields start null, so a new instance prints as IdTracking(snapshots:null).
    */
   public IdTracking() {
      TrackingField field = TrackingField.SNAPSHOTS;
      TrackingField otherField = TrackingField.SNAPSHOTS;
   }

   public final void write(Protocol protocol) throws ProtocolException {
      ((SchemeFactory)schemes.get(BasicScheme.class)).getScheme().write(protocol, this);
   }

   public final void read(Protocol protocol) throws ProtocolException {
      ((SchemeFactory)schemes.get(BasicScheme.class)).getScheme().read(protocol, this);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("IdTracking(");
      builder.append("snapshots:");
      // Snapshots are always printed, even when null, unlike the two fields that follow.
      Map snapshots = this.snapshots;
      if(snapshots == null) {
         builder.append("null");
      } else {
         builder.append(this.snapshots);
      }

      // Optional fields are only printed when set.
      if(this.journals != null) {
         builder.append(", ");
         builder.append("journals:");
         List journals = this.journals;
         if(journals == null) {
            builder.append("null");
         } else {
            builder.append(this.journals);
         }
      }

      // Checksum follows the same rule as journals: a snapshots map printing as {a=x}, checksum c
      // and no journals gives IdTracking(snapshots:{a=x}, checksum:c).
      if(this.checksum != null) {
         builder.append(", ");
         builder.append("checksum:");
         String checksum = this.checksum;
         if(checksum == null) {
            builder.append("null");
         } else {
            builder.append(this.checksum);
         }
      }

      // The closing parenthesis is appended whatever was skipped, so every form of the output
      // stays balanced.
      builder.append(")");
      return builder.toString();
   }

   // Registers the scheme factories and the per-field metadata of this struct.
   static {
      schemes.put(BasicScheme.class, new SchemeFactory(6));
      schemes.put(PackedScheme.class, new SchemeFactory(7));
      EnumMap fieldInfos = new EnumMap(TrackingField.class);
      fieldInfos.put(TrackingField.SNAPSHOTS, new FieldInfo());
      fieldInfos.put(TrackingField.JOURNALS, new FieldInfo());
      fieldInfos.put(TrackingField.CHECKSUM, new FieldInfo());
      // Field metadata is keyed by TrackingField, one FieldInfo per field.
      FieldInfo.register(IdTracking.class, Collections.unmodifiableMap(fieldInfos));
   }
}
