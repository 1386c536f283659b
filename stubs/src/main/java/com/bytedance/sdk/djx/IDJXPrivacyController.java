// Stand-in for the DJX short-drama SDK's privacy controller com.bytedance.sdk.djx.IDJXPrivacyController (the app
// overrides what it allows).
package com.bytedance.sdk.djx;

public abstract class IDJXPrivacyController {
    public boolean isCanUsePhoneState() { return true; }
    public boolean isCanUseOAID() { return true; }
    public boolean isCanUseAndroidId() { return true; }
    public String getAndroidId() { return null; }
    public boolean isCanUseMac() { return true; }
    public boolean isCanUseGAID() { return true; }
    public String getImei() { return null; }
    public String getImsi() { return null; }
    public boolean isCanUseICCID() { return true; }
    public boolean isCanUseOperatorInfo() { return true; }
    public boolean isCanUseSerialNumber() { return true; }
    public boolean isOnlyICPNumber() { return false; }
    public boolean isTeenagerMode() { return false; }
}
