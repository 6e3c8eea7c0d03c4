package app.tracking;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.protocol.TProtocol;

/**
 * Reads a struct's fields from a protocol into it, or writes them out.
 */
public interface StructScheme<T extends TSerializable> {

   void read(TProtocol protocol, T struct) throws TException;

   void write(TProtocol protocol, T struct) throws TException;
}
