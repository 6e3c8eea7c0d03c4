/*
 * Holds one imprint record: an optional string value, a long timestamp and a guid string. read and
 * write delegate to the scheme from the BasicScheme factory in the static schemes map. toString
 * uses hasValue to leave the value out entirely when it is null, but always prints ts and guid.
 */
package app.tracking;

import errors.ProtocolException;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;

import protocol.Protocol;
import serialization.BasicScheme;
import serialization.FieldDescriptor;
import serialization.FieldInfo;
import serialization.Struct;

public final class ImprintValue implements Struct, Serializable, Cloneable {
   public static final FieldDescriptor VALUE_FIELD_DESC = new FieldDescriptor("value", (byte)11, (short)1);
   public static final FieldDescriptor TS_FIELD_DESC = new FieldDescriptor("ts", (byte)10, (short)2);
   public static final FieldDescriptor GUID_FIELD_DESC = new FieldDescriptor("guid", (byte)11, (short)3);
   public static final HashMap schemes = new HashMap();
   public String value;
   public long ts;
   public String guid;
   public byte __isset_bitfield = 0;

   /**
    * A value counts as present only when the reference is non-null, so an empty string still
    * counts as present.
    */
   public final boolean hasValue() {
      return this.value != null;
   }

   public final void write(Protocol protocol) throws ProtocolException {
      ((SchemeFactory)schemes.get(BasicScheme.class)).getScheme().write(protocol, this);
   }

   public final void read(Protocol protocol) throws ProtocolException {
      ((SchemeFactory)schemes.get(BasicScheme.class)).getScheme().read(protocol, this);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ImprintValue(");
      // With value v, ts 5 and guid null, the output is ImprintValue(value:v, ts:5, guid:null).
      // With no value, it is ImprintValue(ts:5, guid:null).
      if(this.hasValue()) {
         builder.append("value:");
         String value = this.value;
         if(value == null) {
            builder.append("null");
         } else {
            builder.append(this.value);
         }

         // The separator sits inside the branch, so no leading comma appears when the value is
         // left out.
         builder.append(", ");
      }

      builder.append("ts:");
      builder.append(this.ts);
      builder.append(", ");
      builder.append("guid:");
      // Unlike value, guid is always printed, and a null guid shows as the text null.
      String guid = this.guid;
      if(guid == null) {
         builder.append("null");
      } else {
         builder.append(this.guid);
      }

      builder.append(")");
      return builder.toString();
   }

   // Registers the scheme factories and the per-field metadata of this struct.
   static {
      schemes.put(BasicScheme.class, new SchemeFactory(10));
      schemes.put(PackedScheme.class, new SchemeFactory(11));
      EnumMap fieldInfos = new EnumMap(ValueField.class);
      fieldInfos.put(ValueField.VALUE, new FieldInfo());
      fieldInfos.put(ValueField.TS, new FieldInfo());
      fieldInfos.put(ValueField.GUID, new FieldInfo());
      FieldInfo.register(ImprintValue.class, Collections.unmodifiableMap(fieldInfos));
   }
}
