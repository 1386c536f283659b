/*
 * Keeps a single connection to an external download service and forwards requests to it. send
 * stamps each request with the target package and a fallback key. It submits at once when a
 * service proxy exists, and otherwise starts a bind and queues the request. When the connection
 * arrives, the queue is flushed to the new proxy; a disconnect clears the proxy so that later
 * sends bind again. The connection callbacks and send synchronize on lock, and the service
 * coordinates are decoded from settings on the first bind.
 */
package app.download.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.downloadlib.z.z.g;

import app.device.StringDecoder;
import app.download.DownloadGlobals;
import app.util.CallbackInvoker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteServiceManager {

  public static volatile RemoteServiceManager instance;

  /**
   * Intent action used to find the service; decoded together with the two package names on the
   * first bind.
   */
  public static String serviceAction = "";

  public static String servicePackage = "";

  /**
   * Written into every outgoing request; falls back to this app's package name when decoding
   * yields nothing and a context is available.
   */
  public static String targetPackage = "";

  public Context context;

  public RemoteService service;

  public boolean connected = true;

  public boolean forceBind = false;

  public volatile boolean bound = false;

  /**
   * Request and callback pairs waiting for the connection; emptied after each flush.
   */
  public final List pendingRequests = new ArrayList();

  public final List callbacks = new ArrayList();

  /**
   * Android delivers these callbacks on the main thread; taking lock keeps them from interleaving
   * with send.
   */
  public final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      synchronized (lock) {
        setBound(false);
        // asInterface yields a direct reference when the service runs in-process and a Proxy
        // otherwise, whose constructor may decode the descriptor.
        service = RemoteService.Stub.asInterface(iBinder);
        // Flushing while still holding lock means queued requests are submitted before any new
        // send, which now sees a non-null service, can reach it.
        flushPending();
        for (Object item : callbacks) {
          // no per-callback behavior
        }
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      synchronized (lock) {
        setBound(false);
        // With the proxy cleared, the next send tries to bind instead of submitting.
        service = null;
        for (Object item : callbacks) {
          // no per-callback behavior
        }
      }
    }
  };

  public String fallbackKey = "";

  public final Object lock = new Object();

  public static RemoteServiceManager getInstance() {
    if (instance == null) {
      synchronized (RemoteServiceManager.class) {
        if (instance == null) {
          instance = new RemoteServiceManager();
        }
      }
    }
    return instance;
  }

  public boolean isBound() {
    return bound;
  }

  public void setBound(boolean value) {
    bound = value;
  }

  /**
   * Called with lock held from onServiceConnected. Each queued callback goes to CallbackInvoker
   * and the request is submitted without a callback; a RemoteException is logged and the loop
   * moves on. The queue is cleared afterwards whether or not submissions failed.
   */
  public void flushPending() {
    for (Object item : pendingRequests) {
      Pair pair = (Pair) item;
      try {
        RemoteService remoteService = service;
        g request = (g) pair.first;
        CallbackInvoker.invokeCallback(pair.second);
        remoteService.submit(request, null);
      } catch (RemoteException e) {
        wp.z(e);
      }
    }
    pendingRequests.clear();
  }

  /**
   * Unbinds only when a proxy is present, then drops queued requests and callbacks.
   */
  public void release() {
    if (service != null) {
      context.unbindService(serviceConnection);
      service = null;
    }
    callbacks.clear();
    pendingRequests.clear();
  }

  public void send(g request, RemoteCallback callback) {
    synchronized (lock) {
      // The target package is always written into OooO0oo, while OooO receives fallbackKey only
      // when it is empty.
      request.OooO0oo = targetPackage;
      if (TextUtils.isEmpty(request.OooO)) {
        request.OooO = fallbackKey;
      }
      // Connected: submit now and log a RemoteException. Not connected: the request is queued only
      // if a bind is already marked as under way or a new bind starts; otherwise it is not kept.
      if (service != null) {
        try {
          service.submit(request, callback);
        } catch (RemoteException e) {
          wp.z(e);
        }
      } else if (isBound() || bind(context, forceBind)) {
        // Requests are queued until the service connection is established.
        pendingRequests.add(Pair.create(request, callback));
      }
    }
  }

  /**
   * Resolves the action to a service and pins it to an explicit component. Returns null unless
   * exactly one service matches and it belongs to servicePackage; two matches give null, as does
   * one match from another package.
   */
  public Intent buildIntent(Context context) {
    Intent baseIntent = new Intent();
    baseIntent.setAction(serviceAction);
    PackageManager pm = context.getPackageManager();
    List resolveInfoList = pm.queryIntentServices(baseIntent, 0);
    if (resolveInfoList == null || resolveInfoList.size() != 1) {
      return null;
    }
    Intent result = null;
    for (Object item : resolveInfoList) {
      ResolveInfo resolveInfo = (ResolveInfo) item;
      ServiceInfo serviceInfo = resolveInfo.serviceInfo;
      String packageName = serviceInfo.packageName;
      String className = serviceInfo.name;
      if (servicePackage.equals(packageName)) {
        ComponentName component = new ComponentName(packageName, className);
        result = new Intent(baseIntent);
        result.setComponent(component);
      }
    }
    return result;
  }

  /**
   * Returns true when a bind was started or none was needed (already connected, marked bound, or
   * no context given); returns false only when no matching service is found or bindService
   * refuses.
   */
  public boolean bind(Context context, boolean forceBind) {
    // Service action and package names are decoded from the settings once.
    if (TextUtils.isEmpty(serviceAction)) {
      JSONObject settings = DownloadGlobals.getSettings();
      String key = settings.optString("s");
      serviceAction = StringDecoder
          .decodeWithKey(settings.optString("q"), key);
      servicePackage = StringDecoder
          .decodeWithKey(settings.optString("u"), key);
      targetPackage = StringDecoder
          .decodeWithKey(settings.optString("w"), key);
    }
    // forceBind is only stored here; send passes it back on later binds.
    this.forceBind = forceBind;
    if (context != null) {
      // Keeping the application context rather than the caller's avoids holding an activity beyond
      // its lifetime.
      this.context = context.getApplicationContext();
      if (TextUtils.isEmpty(targetPackage)) {
        targetPackage = this.context.getPackageName();
      }
      if (service == null && !isBound()) {
        Intent intent = buildIntent(context);
        if (intent == null) {
          return false;
        }
        return this.context.bindService(intent, serviceConnection, 33);
      }
      return true;
    }
    return true;
  }
}
