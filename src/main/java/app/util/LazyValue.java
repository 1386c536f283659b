/*
 * Lazily creates and caches one value per instance using double-checked locking on a volatile
 * field; arguments to later calls are ignored, and a null result is retried on the next get.
 */
package app.util;

public abstract class LazyValue {
   public volatile Object value = null;

   public abstract Object create(Object... args);

   public final Object get(Object... args) {
      if (this.value == null) {
         synchronized(this) {
            if (this.value == null) {
               this.value = this.create(args);
            }
         }
      }

      return this.value;
   }
}
