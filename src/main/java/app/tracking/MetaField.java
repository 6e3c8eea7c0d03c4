/*
 * Maps each constant to its name key, so byName.get("checksum") returns CHECKSUM.
 */
package app.tracking;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

public enum MetaField {
   PROPERTY("property"),
   VERSION("version"),
   CHECKSUM("checksum");

   public static final HashMap byName = new HashMap();
   public final String key;

   private MetaField(String key) {
      this.key = key;
   }

   static {
      Iterator iterator = EnumSet.allOf(MetaField.class).iterator();

      while(iterator.hasNext()) {
         MetaField field = (MetaField)iterator.next();
         byName.put(field.key, field);
      }

   }
}
