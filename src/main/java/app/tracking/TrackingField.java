/*
 * Gives each IdTracking field a constant and a key, so byName.get("journals") returns JOURNALS.
 */
package app.tracking;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

public enum TrackingField {
   SNAPSHOTS("snapshots"),
   JOURNALS("journals"),
   CHECKSUM("checksum");

   public static final HashMap byName = new HashMap();
   public final String key;

   private TrackingField(String key) {
      this.key = key;
   }

   static {
      Iterator iterator = EnumSet.allOf(TrackingField.class).iterator();

      while(iterator.hasNext()) {
         TrackingField field = (TrackingField)iterator.next();
         byName.put(field.key, field);
      }

   }
}
