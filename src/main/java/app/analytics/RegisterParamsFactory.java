/*
 * Keeps one factory per AppLogManager2 in a static concurrent map. Each factory holds a LocalStore
 * and a StorageProvider built on it, and the lookup hands out that provider. The lookup first
 * reads without locking, then reads again under the class lock before creating anything. New-user
 * mode is fixed off.
 */
package app.analytics;

import app.util.AppLog2;
import app.util.Marker;
import app.util.StorageProvider;

import app.storage.LocalStore;

import android.accounts.Account;
import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class RegisterParamsFactory {
    public static volatile ConcurrentHashMap<AppLogManager2, RegisterParamsFactory> instances = new ConcurrentHashMap<>();
    /**
     * Applied to providers created after it is set; HeaderManager.setAccount assigns it.
     */
    public static Account sAccount = null;
    public volatile Marker provider;
    public LocalStore localStore;

    // New-user mode is off; the check only logs.
    public static boolean checkNewUserMode(Context context) {
        AppLog2.logMessage("DeviceRegisterParameterFactory isNewUserMode false. context=" + context + " isDebugChannel()=false");
        return false;
    }

    public static Marker getProvider(Context context, AppLogManager2 headerConfig) {
        RegisterParamsFactory factory = (RegisterParamsFactory) instances.get(headerConfig);
        if (factory != null) {
            return factory.provider;
        }
        synchronized (RegisterParamsFactory.class) {
            // The second read under the lock keeps two racing threads from each creating a
            // factory.
            factory = (RegisterParamsFactory) instances.get(headerConfig);
            if (factory == null) {
                // A null context throws only when a config's factory is first created; once one is
                // cached, null is accepted.
                if (context != null) {
                    RegisterParamsFactory tempFactory = new RegisterParamsFactory();
                    tempFactory.localStore = new LocalStore(context);
                    if (tempFactory.provider == null) {
                        tempFactory.provider = new StorageProvider(context, headerConfig, tempFactory.localStore);
                        if (sAccount != null) {
                            ((StorageProvider) tempFactory.provider).setAccount(sAccount);
                        }
                    }
                    // The factory is published only after its provider is set, so the lock-free
                    // path never returns a null provider.
                    instances.put(headerConfig, tempFactory);
                    factory = tempFactory;
                } else {
                    throw new IllegalArgumentException("context == null");
                }
            }
        }
        return factory.provider;
    }

    public static void initNewUserMode(Context context, boolean storage) {
    }

    public static boolean isNewUserMode() {
        return false;
    }
}
