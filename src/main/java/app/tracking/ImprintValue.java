package app.tracking;

import org.apache.thrift.TException;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.protocol.TField;
import serialization.FieldInfo;
import org.apache.thrift.TSerializable;
import org.apache.thrift.scheme.TupleScheme;

public final class ImprintValue implements TSerializable, Serializable, Cloneable {
   public static final TField VALUE_FIELD_DESC = new TField("value", (byte)11, (short)1);
   public static final TField TS_FIELD_DESC = new TField("ts", (byte)10, (short)2);
   public static final TField GUID_FIELD_DESC = new TField("guid", (byte)11, (short)3);
   public static final HashMap schemes = new HashMap();
   public String value;
   public long ts;
   public String guid;
   /**
    * Bit flags for the primitive ts, whose zero default cannot show whether it was set; starts
    * with no bits set.
    */
   public byte __isset_bitfield = 0;

   /**
    * True only for a non-null value; an empty string still counts as set.
    */
   public final boolean hasValue() {
      return this.value != null;
   }

   /**
    * Uses the factory stored under StandardScheme in the static block; without that entry this call
    * throws NullPointerException.
    */
   public final void write(TProtocol protocol) throws TException {
      ((SchemeFactory)schemes.get(StandardScheme.class)).getScheme().write(protocol, this);
   }

   public final void read(TProtocol protocol) throws TException {
      ((SchemeFactory)schemes.get(StandardScheme.class)).getScheme().read(protocol, this);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ImprintValue(");
      if(this.hasValue()) {
         builder.append("value:");
         String value = this.value;
         if(value == null) {
            builder.append("null");
         } else {
            builder.append(this.value);
         }

         builder.append(", ");
      }

      builder.append("ts:");
      builder.append(this.ts);
      builder.append(", ");
      builder.append("guid:");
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
      // Factory arguments 10 and 11 belong to this struct; the field metadata is registered as an
      // unmodifiable map so later code cannot alter it.
      schemes.put(StandardScheme.class, new SchemeFactory(10));
      schemes.put(TupleScheme.class, new SchemeFactory(11));
      EnumMap fieldInfos = new EnumMap(ValueField.class);
      fieldInfos.put(ValueField.VALUE, new FieldInfo());
      fieldInfos.put(ValueField.TS, new FieldInfo());
      fieldInfos.put(ValueField.GUID, new FieldInfo());
      FieldInfo.register(ImprintValue.class, Collections.unmodifiableMap(fieldInfos));
   }
}
