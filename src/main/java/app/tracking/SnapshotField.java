/*
 * Names each SnapshotField constant with a key matching a field name in IdSnapshot, and byName
 * looks constants up by that key.
 */
package app.tracking;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

public enum SnapshotField {
   IDENTITY("identity"),
   TS("ts"),
   VERSION("version");

   public static final HashMap byName = new HashMap();
   public final String key;

   private SnapshotField(String key) {
      this.key = key;
   }

   static {
      // allOf walks the constants in declaration order, and each key is distinct, so no entry
      // overwrites another.
      Iterator iterator = EnumSet.allOf(SnapshotField.class).iterator();

      while(iterator.hasNext()) {
         SnapshotField field = (SnapshotField)iterator.next();
         byName.put(field.key, field);
      }

   }
}
