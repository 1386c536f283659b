/*
 * Fills carrier, mcc_mnc, clientudid and openudid into the header. Operator values are cached in
 * static volatile fields that every instance shares. An AtomicBoolean that is never reset lets
 * only one caller in the process query TelephonyManager. Failures are swallowed, and fill returns
 * true on every path.
 */
package app.analytics;

import app.util.AppLog2;
import app.util.StorageProvider;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bytedance.apm.common.utility.NetworkUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DeviceParamsLoader extends HeaderProvider {
    public static volatile String simOperatorName = null;
    public static volatile String mccMnc = null;
    public static AtomicBoolean isLoadingOperatior = new AtomicBoolean(false);
    public final Context context;
    public final HeaderManager manager;

    public DeviceParamsLoader(Context context, HeaderManager manager) {
        super(false, false);
        this.context = context;
        this.manager = manager;
    }

    @Override
    public boolean fill(JSONObject header) {
        if (NetworkUtils.isTelephonyEnable()) {
            try {
                // Each branch below assigns both fields, so once they hold non-null values, later
                // calls skip the lookup and write neither key.
                if (simOperatorName == null || mccMnc == null) {
                    // Only the first caller queries the operator; others record empty values.
                    if (isLoadingOperatior.compareAndSet(false, true)) {
                        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
                        AppLog2.logWithError("DeviceParamsLoader do load operator", null);
                        if (telephonyManager != null) {
                            simOperatorName = telephonyManager.getNetworkOperatorName();
                            mccMnc = telephonyManager.getNetworkOperator();
                        } else {
                            simOperatorName = "";
                            mccMnc = "";
                        }
                    } else {
                        // A caller that loses the race blanks the cache instead of waiting. After
                        // that, the operator lookup is not attempted again.
                        simOperatorName = "";
                        mccMnc = "";
                    }
                    HeaderManager.putIfNotEmpty(header, "carrier", simOperatorName);
                    HeaderManager.putIfNotEmpty(header, "mcc_mnc", mccMnc);
                }
            } catch (Throwable th) {
                // A failure blanks both caches so the lookup is not retried. putIfNotEmpty skips
                // empty values, so neither key is written here.
                simOperatorName = "";
                mccMnc = "";
                try {
                    HeaderManager.putIfNotEmpty(header, "carrier", simOperatorName);
                    HeaderManager.putIfNotEmpty(header, "mcc_mnc", mccMnc);
                } catch (Throwable th2) {
                }
            }
        }
        try {
            // The cast relies on RegisterParamsFactory.getProvider, which creates register as a
            // StorageProvider.
            HeaderManager.putIfNotEmpty(header, "clientudid", ((StorageProvider) this.manager.register).getClientUdid());
            HeaderManager.putIfNotEmpty(header, "openudid", ((StorageProvider) this.manager.register).getOpenUdid(false));
            // This call only logs and has no effect on the header.
            RegisterParamsFactory.checkNewUserMode(this.context);
            return true;
        } catch (Throwable th3) {
            // Failures while reading the ids are ignored, so this loader still counts as filled.
            return true;
        }
    }
}
