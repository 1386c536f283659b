/*
 * Resolves the Google advertising ID once per process and caches it in a static volatile field,
 * using double-checked locking. Play services is asked first. If that yields nothing, the
 * "google_aid" value from the given manager's SharedPreferences is used instead. When a fresh,
 * non-empty ID differs from the stored one, it is saved there.
 */
package app.util;

import app.analytics.AppLogManager2;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Google 广告 id
 */
public abstract class GoogleAdId {

    public static volatile String advertisingId;

    public static String getAdvertisingId(Context context, AppLogManager2 preferencesManager) {

        // An empty cached value counts as unresolved, so a later call tries both sources again.
        if (TextUtils.isEmpty(advertisingId)) {

            synchronized (GoogleAdId.class) {

                if (TextUtils.isEmpty(advertisingId)) {

                    String adId = null;

                    try {
                        AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        if (advertisingIdInfo != null) {
                            adId = advertisingIdInfo.getId();
                        }
                    } catch (Throwable t) {
                        // If the Play services classes are absent, the error is ignored silently;
                        // other errors are printed. In both cases adId stays null and the stored
                        // value is used.
                        if (t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
                        } else {
                            t.printStackTrace();
                        }
                    }

                    if (TextUtils.isEmpty(adId)) {
                        adId = preferencesManager.preferences.getString("google_aid", null);
                    } else {
                        String tmpId = preferencesManager.preferences.getString("google_aid", null);
                        // The preference is written only when the value changes, and apply() saves
                        // it asynchronously.
                        if (!TextUtils.equals(tmpId, adId)) {
                            if (!TextUtils.isEmpty(adId)) {
                                preferencesManager.preferences.edit().putString("google_aid", adId).apply();
                            }
                        }
                    }

                    // This can still be null when both Play services and the preference give
                    // nothing.
                    advertisingId = adId;

                }

            }

        }

        return advertisingId;

    }

}
