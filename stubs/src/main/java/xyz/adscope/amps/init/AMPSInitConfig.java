// Stand-in for the AMPS ads SDK's init settings xyz.adscope.amps.init.AMPSInitConfig.
package xyz.adscope.amps.init;

import xyz.adscope.amps.config.AMPSPrivacyConfig;

public class AMPSInitConfig {
    private final String appId;
    private final String appName;
    private final boolean useSplashPunchLine;
    private final AMPSPrivacyConfig privacyConfig;

    private AMPSInitConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        useSplashPunchLine = b.useSplashPunchLine;
        privacyConfig = b.privacyConfig;
    }

    public String getAppId() { return appId; }
    public String getAppName() { return appName; }
    public boolean isUseSplashPunchLine() { return useSplashPunchLine; }
    public AMPSPrivacyConfig getAMPSPrivacyConfig() { return privacyConfig; }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean useSplashPunchLine;
        private AMPSPrivacyConfig privacyConfig = new AMPSPrivacyConfig();

        public Builder setAppId(String appId) { this.appId = appId; return this; }
        public Builder setAppName(String appName) { this.appName = appName; return this; }
        public Builder setIsUseSplashPunchLine(boolean use) { this.useSplashPunchLine = use; return this; }
        public Builder setAMPSPrivacyConfig(AMPSPrivacyConfig config) { this.privacyConfig = config; return this; }

        public AMPSInitConfig build() { return new AMPSInitConfig(this); }
    }
}
