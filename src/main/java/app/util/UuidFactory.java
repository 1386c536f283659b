/*
 * Holds one random UUID string, created on the first get and then shared by every caller.
 */
package app.util;

import java.util.UUID;

public abstract class UuidFactory {
   public static LazyValue uuidProvider = new LazyValue() {
      @Override
      public Object create(Object... args) {
         return UUID.randomUUID().toString();
      }
   };
}
