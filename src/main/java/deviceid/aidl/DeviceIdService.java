/*
 * Binder client for a device-id service: asInterface picks a local implementation or a Proxy, and
 * the Proxy's getId makes a synchronous transaction that returns the id as a string.
 */
package deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
   public abstract static class Stub extends Binder implements DeviceIdService {
      public static DeviceIdService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            return iin != null && iin instanceof DeviceIdService ? (DeviceIdService)iin : new Stub.Proxy(obj);
         }
      }

      public static class Proxy implements DeviceIdService {
         public IBinder remote;

         public Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         /**
          * Writes the interface token, sends transaction code 1 with flags 0 (a blocking call),
          * rethrows any exception the remote side wrote through readException, then reads the
          * reply string.
          */
         public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String id;
            try {
               data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
               this.remote.transact(1, data, reply, 0);
               reply.readException();
               id = reply.readString();
            } finally {
               // Both parcels return to the pool even when transact or readException throws.
               reply.recycle();
               data.recycle();
            }

            return id;
         }
      }
   }
}
