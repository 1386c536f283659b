// Stand-in for the CSJ/Pangle ads SDK's privacy controller com.bytedance.sdk.openadsdk.TTCustomController (the app
// overrides what it allows).
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import java.util.Map;

public abstract class TTCustomController {
    public boolean isCanUseLocation() { return true; }
    public boolean isCanUsePhoneState() { return true; }
    public boolean isCanUseWifiState() { return true; }
    public boolean isCanUseWriteExternal() { return true; }
    public boolean isCanUseAndroidId() { return true; }
    public boolean isCanUsePermissionRecordAudio() { return true; }
    public boolean alist() { return true; }
    public String getMacAddress() { return null; }
    public String getDevImei() { return null; }
    public String getDevOaid() { return null; }
    public String getAndroidId() { return null; }
    public Map<String, String> userPrivacyConfig() { return null; }
    public MediationPrivacyConfig getMediationPrivacyConfig() { return null; }
}
