package app.tracking;

/**
 * One factory class for the schemes of every tracking struct; kind picks the scheme: 4 and 5
 * IdSnapshot, 6 and 7 IdTracking, 10 and 11 ImprintValue, the even one standard (field ids and
 * types on the wire) and the odd one packed (the values only, for TTupleProtocol).
 */
public final class SchemeFactory {
   public final int kind;

   public SchemeFactory(int kind) {
      this.kind = kind;
   }

   public final StructScheme getScheme() {
      switch(this.kind) {
      case 4:
         return new SnapshotScheme(false);
      case 5:
         return new SnapshotScheme(true);
      case 6:
         return new TrackingScheme(false);
      case 7:
         return new TrackingScheme(true);
      case 10:
         return new ValueScheme(false);
      case 11:
         return new ValueScheme(true);
      default:
         throw new IllegalArgumentException("no scheme of kind " + this.kind);
      }
   }
}
