// Stand-in for the JVerification (carrier one-click sign-in) SDK entry point cn.jiguang.verifysdk.api.JVerificationInterface.
// The carrier's part is played by the device: the number is the SIM's line-1 number (TelephonyManager, with the phone
// permission). init -> 8000; preLogin -> 7000 when there is a number, 7001 when not; loginAuth opens
// LoginAuthPlaceholderActivity, which answers 6000 with a login token on confirm, 6002 on back, 6001 when there is no
// number. The token is "JV1." + number + "." + random hex (the backend stand-in reads the number from it, as the real
// backend learns it from the carrier).
package cn.jiguang.verifysdk.api;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import java.security.SecureRandom;

public class JVerificationInterface {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean debugMode;
    private static volatile boolean initSuccess;
    private static JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder().build();

    static Session session;

    static final class Session {
        final LoginSettings settings;
        final VerifyListener listener;
        final JVerifyUIConfig config;
        final String number;
        boolean answered;

        Session(LoginSettings settings, VerifyListener listener, JVerifyUIConfig config, String number) {
            this.settings = settings;
            this.listener = listener;
            this.config = config;
            this.number = number;
        }

        void answer(int code, String content) {
            if (answered) return;
            answered = true;
            if (session == this) session = null;
            // Always names the operator CM and passes no operator data, whereas the real SDK
            // reports the carrier that issued the token (CM, CU or CT).
            listener.onResult(code, content, number == null ? null : "CM", null);
        }

        void event(int cmd, String msg) {
            if (settings != null && settings.getAuthPageEventListener() != null) {
                settings.getAuthPageEventListener().onEvent(cmd, msg);
            }
        }
    }

    /**
     * Only stores the flag, which nothing here reads; the real SDK uses it to switch on its debug
     * logging.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Ignores the context and always answers 8000 on the main thread, whereas the real init can
     * fail and report other codes.
     */
    public static void init(Context context, RequestCallback<String> callback) {
        MAIN.post(() -> {
            initSuccess = true;
            if (callback != null) callback.onResult(8000, "init success");
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    static String simNumber(Context context) {
        boolean allowed = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED;
        if (!allowed) return null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String number = tm == null ? null : tm.getLine1Number();
            if (number == null) return null;
            number = number.replaceAll("[^0-9]", "");
            if (number.startsWith("86") && number.length() == 13) number = number.substring(2);
            return number.isEmpty() ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    static String mask(String number) {
        if (number.length() < 7) return number;
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    static String token(String number) {
        byte[] bytes = new byte[12];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder("JV1.").append(number).append('.');
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * The timeout, which the real SDK applies in milliseconds to the carrier request, is ignored
     * here and the answer is posted at once.
     */
    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        Context app = context.getApplicationContext();
        MAIN.post(() -> {
            if (!initSuccess) {
                listener.onResult(7002, "not initialized", null);
                return;
            }
            String number = simNumber(app);
            if (number == null) {
                listener.onResult(7001, "no SIM number available", null);
            } else {
                JSONObject operatorReturn = new JSONObject();
                try {
                    operatorReturn.put("securityphone", mask(number));
                } catch (Exception ignored) {
                }
                listener.onResult(7000, "preLogin success", operatorReturn);
            }
        });
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config == null ? new JVerifyUIConfig.Builder().build() : config;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        MAIN.post(() -> {
            if (!initSuccess) {
                listener.onResult(6001, "not initialized", null, null);
                return;
            }
            if (session != null) {
                listener.onResult(6001, "auth page is already showing", null, null);
                return;
            }
            String number = simNumber(context.getApplicationContext());
            if (number == null) {
                listener.onResult(6001, "no SIM number available", null, null);
                return;
            }
            session = new Session(settings, listener, uiConfig, number);
            Intent intent = new Intent(context, LoginAuthPlaceholderActivity.class);
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }
}
