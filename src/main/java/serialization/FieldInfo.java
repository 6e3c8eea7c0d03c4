package serialization;

import java.util.HashMap;
import java.util.Map;

/**
 * Metadata of one field of a tracking struct. register keeps each struct's map of them, by class.
 */
public class FieldInfo {
   public static final HashMap structFieldInfos = new HashMap();

   public static synchronized void register(Class structClass, Map fieldInfos) {
      structFieldInfos.put(structClass, fieldInfos);
   }
}
