/*
 * Holds one identity snapshot: an identity string, a long timestamp and an int version. read and
 * write both fetch the factory stored under BasicScheme in the shared schemes map and hand the
 * whole encoding to its scheme. Class loading runs the static block before any instance exists, so
 * that map is already filled when either method is called.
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

public final class IdSnapshot implements Struct, Serializable, Cloneable {
   public static final FieldDescriptor IDENTITY_FIELD_DESC = new FieldDescriptor("identity", (byte)11, (short)1);
   public static final FieldDescriptor TS_FIELD_DESC = new FieldDescriptor("ts", (byte)10, (short)2);
   public static final FieldDescriptor VERSION_FIELD_DESC = new FieldDescriptor("version", (byte)8, (short)3);
   /**
    * Keyed by scheme class and filled once in the static block; write and read both look up the
    * BasicScheme entry here.
    */
   public static final HashMap schemes = new HashMap();
   public String identity;
   public long ts;
   public int version;
   public byte __isset_bitfield = 0;

   public final void write(Protocol protocol) throws ProtocolException {
      ((SchemeFactory)schemes.get(BasicScheme.class)).getScheme().write(protocol, this);
   }

   public final void read(Protocol protocol) throws ProtocolException {
      ((SchemeFactory)schemes.get(BasicScheme.class)).getScheme().read(protocol, this);
   }

   @Override
   public final String toString() {
      // A fresh instance prints as IdSnapshot(identity:null, ts:0, version:0), because a null
      // identity is written as the text null and the primitives default to zero.
      StringBuilder builder = new StringBuilder("IdSnapshot(");
      builder.append("identity:");
      String identity = this.identity;
      if(identity == null) {
         builder.append("null");
      } else {
         builder.append(this.identity);
      }

      builder.append(", ");
      builder.append("ts:");
      builder.append(this.ts);
      builder.append(", ");
      builder.append("version:");
      builder.append(this.version);
      builder.append(")");
      return builder.toString();
   }

   // Registers the scheme factories and the per-field metadata of this struct.
   static {
      schemes.put(BasicScheme.class, new SchemeFactory(4));
      schemes.put(PackedScheme.class, new SchemeFactory(5));
      EnumMap fieldInfos = new EnumMap(SnapshotField.class);
      fieldInfos.put(SnapshotField.IDENTITY, new FieldInfo());
      fieldInfos.put(SnapshotField.TS, new FieldInfo());
      fieldInfos.put(SnapshotField.VERSION, new FieldInfo());
      // The unmodifiable wrapper stops anyone reading metadata through this map from changing this
      // struct's field entries.
      FieldInfo.register(IdSnapshot.class, Collections.unmodifiableMap(fieldInfos));
   }
}
