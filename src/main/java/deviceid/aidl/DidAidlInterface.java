/*
 * Binder interface wrapper for another device-id service. In asInterface, a null binder gives
 * null, and a local implementation registered under the descriptor is returned directly. Any other
 * binder is wrapped in a Proxy that exposes only asBinder.
 */
package deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface DidAidlInterface extends IInterface {
   public abstract static class Stub extends Binder implements DidAidlInterface {
      public static DidAidlInterface asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            return iin != null && iin instanceof DidAidlInterface ? (DidAidlInterface)iin : new Stub.Proxy(obj);
         }
      }

      public static class Proxy implements DidAidlInterface {
         public IBinder remote;

         public Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }
      }
   }
}
