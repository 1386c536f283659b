// Stand-in for the AMPS ads SDK's privacy switches xyz.adscope.amps.config.AMPSPrivacyConfig (the app overrides them).
package xyz.adscope.amps.config;

public class AMPSPrivacyConfig {
    public boolean isCanUseShakeAd() { return true; }
    public String getAndroidId() { return null; }
    public boolean isCanUseSimOperator() { return true; }
    public boolean isCanUseWriteExternal() { return true; }
    public boolean isCanUseIP() { return true; }
    public boolean isCanUseWifiState() { return true; }
    public boolean isCanUseAppList() { return true; }
    public String getMacAddress() { return null; }
    public String getDevOaid() { return null; }
    public boolean isSupportPersonalized() { return true; }
    public boolean isCanUseLocation() { return true; }
    public boolean isCanUseAndroidId() { return true; }
}
