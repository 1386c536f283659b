/*
 * Binder interface for a device-id service. Stub.asInterface returns the in-process implementation
 * when the binder holds one under the descriptor string; otherwise it wraps the binder in a Proxy
 * whose only method hands that binder back.
 */
package deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface DeviceIdInterface extends IInterface {
   public abstract static class Stub extends Binder implements DeviceIdInterface {
      public static DeviceIdInterface asInterface(IBinder obj) {
         // A null binder yields null rather than a Proxy.
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            return iin != null && iin instanceof DeviceIdInterface ? (DeviceIdInterface)iin : new Stub.Proxy(obj);
         }
      }

      public static class Proxy implements DeviceIdInterface {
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
