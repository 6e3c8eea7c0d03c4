package app.tracking;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;

/**
 * IdTracking on the wire: snapshots maps a name to an IdSnapshot, journals lists IdSnapshots,
 * each written by its own write. Standard: each set field with its id, unknown or mistyped fields
 * skipped. Packed: the snapshots, then one bit each for journals and checksum, then those set.
 */
public final class TrackingScheme implements StructScheme<IdTracking> {
   public static final TStruct STRUCT_DESC = new TStruct("IdTracking");
   public final boolean packed;

   public TrackingScheme(boolean packed) {
      this.packed = packed;
   }

   @Override
   public final void read(TProtocol protocol, IdTracking struct) throws TException {
      if(this.packed) {
         TTupleProtocol in = (TTupleProtocol)protocol;
         readSnapshots(in, in.readMapBegin(TType.STRING, TType.STRUCT), struct);
         BitSet incoming = in.readBitSet(2);
         if(incoming.get(0)) {
            readJournals(in, in.readListBegin(TType.STRUCT), struct);
         }
         if(incoming.get(1)) {
            struct.checksum = in.readString();
         }
         return;
      }

      protocol.readStructBegin();
      while(true) {
         TField field = protocol.readFieldBegin();
         if(field.type == TType.STOP) {
            break;
         }

         if(field.id == 1 && field.type == TType.MAP) {
            readSnapshots(protocol, protocol.readMapBegin(), struct);
            protocol.readMapEnd();
         } else if(field.id == 2 && field.type == TType.LIST) {
            readJournals(protocol, protocol.readListBegin(), struct);
            protocol.readListEnd();
         } else if(field.id == 3 && field.type == TType.STRING) {
            struct.checksum = protocol.readString();
         } else {
            TProtocolUtil.skip(protocol, field.type);
         }
         protocol.readFieldEnd();
      }
      protocol.readStructEnd();
   }

   private static void readSnapshots(TProtocol protocol, TMap map, IdTracking struct) throws TException {
      struct.snapshots = new HashMap(2 * map.size);
      for(int i = 0; i < map.size; i++) {
         String name = protocol.readString();
         IdSnapshot snapshot = new IdSnapshot();
         snapshot.read(protocol);
         struct.snapshots.put(name, snapshot);
      }
   }

   private static void readJournals(TProtocol protocol, TList list, IdTracking struct) throws TException {
      struct.journals = new ArrayList(list.size);
      for(int i = 0; i < list.size; i++) {
         IdSnapshot journal = new IdSnapshot();
         journal.read(protocol);
         struct.journals.add(journal);
      }
   }

   @Override
   public final void write(TProtocol protocol, IdTracking struct) throws TException {
      if(this.packed) {
         TTupleProtocol out = (TTupleProtocol)protocol;
         out.writeI32(struct.snapshots.size());
         writeSnapshots(out, struct);
         BitSet optionals = new BitSet();
         if(struct.journals != null) {
            optionals.set(0);
         }
         if(struct.checksum != null) {
            optionals.set(1);
         }
         out.writeBitSet(optionals, 2);
         if(struct.journals != null) {
            out.writeI32(struct.journals.size());
            writeJournals(out, struct);
         }
         if(struct.checksum != null) {
            out.writeString(struct.checksum);
         }
         return;
      }

      protocol.writeStructBegin(STRUCT_DESC);
      if(struct.snapshots != null) {
         protocol.writeFieldBegin(IdTracking.SNAPSHOTS_FIELD_DESC);
         protocol.writeMapBegin(new TMap(TType.STRING, TType.STRUCT, struct.snapshots.size()));
         writeSnapshots(protocol, struct);
         protocol.writeMapEnd();
         protocol.writeFieldEnd();
      }
      if(struct.journals != null) {
         protocol.writeFieldBegin(IdTracking.JOURNALS_FIELD_DESC);
         protocol.writeListBegin(new TList(TType.STRUCT, struct.journals.size()));
         writeJournals(protocol, struct);
         protocol.writeListEnd();
         protocol.writeFieldEnd();
      }
      if(struct.checksum != null) {
         protocol.writeFieldBegin(IdTracking.CHECKSUM_FIELD_DESC);
         protocol.writeString(struct.checksum);
         protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
   }

   private static void writeSnapshots(TProtocol protocol, IdTracking struct) throws TException {
      Iterator iterator = struct.snapshots.entrySet().iterator();
      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         protocol.writeString((String)entry.getKey());
         ((IdSnapshot)entry.getValue()).write(protocol);
      }
   }

   private static void writeJournals(TProtocol protocol, IdTracking struct) throws TException {
      Iterator iterator = struct.journals.iterator();
      while(iterator.hasNext()) {
         ((IdSnapshot)iterator.next()).write(protocol);
      }
   }
}
