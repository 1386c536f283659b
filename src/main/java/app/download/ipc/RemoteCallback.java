/*
 * Binder interface for callbacks passed along with requests to the remote service.
 */
package app.download.ipc;

import android.os.IInterface;

public interface RemoteCallback extends IInterface {
}
