// Stand-in for the CSJ/Pangle ads SDK's init settings com.bytedance.sdk.openadsdk.TTAdConfig.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private final String appId;
    private final String appName;
    private final int titleBarTheme;
    private final boolean useMediation;
    private final boolean debug;
    private final boolean supportMultiProcess;
    private final TTCustomController customController;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        titleBarTheme = b.titleBarTheme;
        useMediation = b.useMediation;
        debug = b.debug;
        supportMultiProcess = b.supportMultiProcess;
        customController = b.customController;
    }

    public String getAppId() { return appId; }
    public String getAppName() { return appName; }
    public TTCustomController getCustomController() { return customController; }

    public static class Builder {
        private String appId;
        private String appName;
        private int titleBarTheme;
        private boolean useMediation;
        private boolean debug;
        private boolean supportMultiProcess;
        private TTCustomController customController;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder appName(String appName) { this.appName = appName; return this; }
        public Builder titleBarTheme(int theme) { this.titleBarTheme = theme; return this; }
        public Builder useMediation(boolean use) { this.useMediation = use; return this; }
        public Builder debug(boolean debug) { this.debug = debug; return this; }
        public Builder supportMultiProcess(boolean support) { this.supportMultiProcess = support; return this; }
        public Builder customController(TTCustomController controller) { this.customController = controller; return this; }

        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
