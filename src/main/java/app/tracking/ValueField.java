/*
 * Lists the ImprintValue fields as constants, and byName maps each key string back to its
 * constant.
 */
package app.tracking;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

public enum ValueField {
   VALUE("value"),
   TS("ts"),
   GUID("guid");

   public static final HashMap byName = new HashMap();
   public final String key;

   private ValueField(String key) {
      this.key = key;
   }

   static {
      // Three constants give three distinct byName entries.
      Iterator iterator = EnumSet.allOf(ValueField.class).iterator();

      while(iterator.hasNext()) {
         ValueField field = (ValueField)iterator.next();
         byName.put(field.key, field);
      }

   }
}
