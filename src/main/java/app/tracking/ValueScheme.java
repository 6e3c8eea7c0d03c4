package app.tracking;

import java.util.BitSet;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;

/**
 * ImprintValue on the wire. Standard: each set field with its id, unknown or mistyped fields
 * skipped. Packed: ts and guid, then one bit for the optional value, then value when set.
 */
public final class ValueScheme implements StructScheme<ImprintValue> {
   public static final TStruct STRUCT_DESC = new TStruct("ImprintValue");
   public final boolean packed;

   public ValueScheme(boolean packed) {
      this.packed = packed;
   }

   @Override
   public final void read(TProtocol protocol, ImprintValue struct) throws TException {
      if(this.packed) {
         TTupleProtocol in = (TTupleProtocol)protocol;
         struct.ts = in.readI64();
         struct.__isset_bitfield = EncodingUtils.setBit(struct.__isset_bitfield, 0, true);
         struct.guid = in.readString();
         BitSet incoming = in.readBitSet(1);
         if(incoming.get(0)) {
            struct.value = in.readString();
         }
         return;
      }

      protocol.readStructBegin();
      while(true) {
         TField field = protocol.readFieldBegin();
         if(field.type == TType.STOP) {
            break;
         }

         if(field.id == 1 && field.type == TType.STRING) {
            struct.value = protocol.readString();
         } else if(field.id == 2 && field.type == TType.I64) {
            struct.ts = protocol.readI64();
            struct.__isset_bitfield = EncodingUtils.setBit(struct.__isset_bitfield, 0, true);
         } else if(field.id == 3 && field.type == TType.STRING) {
            struct.guid = protocol.readString();
         } else {
            TProtocolUtil.skip(protocol, field.type);
         }
         protocol.readFieldEnd();
      }
      protocol.readStructEnd();
   }

   @Override
   public final void write(TProtocol protocol, ImprintValue struct) throws TException {
      if(this.packed) {
         TTupleProtocol out = (TTupleProtocol)protocol;
         out.writeI64(struct.ts);
         out.writeString(struct.guid);
         BitSet optionals = new BitSet();
         if(struct.hasValue()) {
            optionals.set(0);
         }
         out.writeBitSet(optionals, 1);
         if(struct.hasValue()) {
            out.writeString(struct.value);
         }
         return;
      }

      protocol.writeStructBegin(STRUCT_DESC);
      if(struct.hasValue()) {
         protocol.writeFieldBegin(ImprintValue.VALUE_FIELD_DESC);
         protocol.writeString(struct.value);
         protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin(ImprintValue.TS_FIELD_DESC);
      protocol.writeI64(struct.ts);
      protocol.writeFieldEnd();
      if(struct.guid != null) {
         protocol.writeFieldBegin(ImprintValue.GUID_FIELD_DESC);
         protocol.writeString(struct.guid);
         protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
   }
}
