/*
 * Creates one random 12-character session identifier per process and hands it out through a lazily
 * initialized singleton, so every getInstance caller reads the same value.
 */
package com.alibaba.sdk.android.httpdns.session;

import android.util.Log;

import java.util.Random;

/**
 * <p>
 * 用于标记每次App启动的SessionID
 * </p>
 *
 */

public class SessionTracker {

    private String sessionId;

    /**
     * The JVM initializes INSTANCE once, when SessionHolder is first touched, which happens on the
     * first getInstance call.
     */
    public static final class SessionHolder {
        private static final SessionTracker INSTANCE = new SessionTracker();

        public static SessionTracker getInstance() {
            return SessionTracker.SessionHolder.INSTANCE;
        }
    }

    public static SessionTracker getInstance() {
        return SessionTracker.SessionHolder.getInstance();
    }

    private SessionTracker() {
        try {
            String allCodes = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            char[] chars = new char[12];
            Random random = new Random();
            for (int i = 0; i < 12; i++) {
                chars[i] = allCodes.charAt(random.nextInt(allCodes.length()));
            }
            sessionId = new String(chars);
        } catch (Exception exception) {
            // If generation throws, sessionId stays null and getSessionId returns null.
            Log.d("SessionTrackMgr", exception.getMessage(), exception);
        }
    }

    public String getSessionId() {
        return sessionId;
    }
}
