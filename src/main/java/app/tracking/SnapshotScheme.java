package app.tracking;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;

/**
 * IdSnapshot on the wire. Standard: each set field with its id, unknown or mistyped fields
 * skipped. Packed: identity, ts and version in that order.
 */
public final class SnapshotScheme implements StructScheme<IdSnapshot> {
   public static final TStruct STRUCT_DESC = new TStruct("IdSnapshot");
   public final boolean packed;

   public SnapshotScheme(boolean packed) {
      this.packed = packed;
   }

   @Override
   public final void read(TProtocol protocol, IdSnapshot struct) throws TException {
      if(this.packed) {
         TTupleProtocol in = (TTupleProtocol)protocol;
         struct.identity = in.readString();
         struct.ts = in.readI64();
         struct.__isset_bitfield = EncodingUtils.setBit(struct.__isset_bitfield, 0, true);
         struct.version = in.readI32();
         struct.__isset_bitfield = EncodingUtils.setBit(struct.__isset_bitfield, 1, true);
         return;
      }

      protocol.readStructBegin();
      while(true) {
         TField field = protocol.readFieldBegin();
         if(field.type == TType.STOP) {
            break;
         }

         if(field.id == 1 && field.type == TType.STRING) {
            struct.identity = protocol.readString();
         } else if(field.id == 2 && field.type == TType.I64) {
            struct.ts = protocol.readI64();
            struct.__isset_bitfield = EncodingUtils.setBit(struct.__isset_bitfield, 0, true);
         } else if(field.id == 3 && field.type == TType.I32) {
            struct.version = protocol.readI32();
            struct.__isset_bitfield = EncodingUtils.setBit(struct.__isset_bitfield, 1, true);
         } else {
            TProtocolUtil.skip(protocol, field.type);
         }
         protocol.readFieldEnd();
      }
      protocol.readStructEnd();
   }

   @Override
   public final void write(TProtocol protocol, IdSnapshot struct) throws TException {
      if(this.packed) {
         TTupleProtocol out = (TTupleProtocol)protocol;
         out.writeString(struct.identity);
         out.writeI64(struct.ts);
         out.writeI32(struct.version);
         return;
      }

      protocol.writeStructBegin(STRUCT_DESC);
      if(struct.identity != null) {
         protocol.writeFieldBegin(IdSnapshot.IDENTITY_FIELD_DESC);
         protocol.writeString(struct.identity);
         protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin(IdSnapshot.TS_FIELD_DESC);
      protocol.writeI64(struct.ts);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin(IdSnapshot.VERSION_FIELD_DESC);
      protocol.writeI32(struct.version);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
   }
}
