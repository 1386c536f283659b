// Stand-in for the JVerification SDK's auth-page look cn.jiguang.verifysdk.api.JVerifyUIConfig (+Builder). The values
// the placeholder auth page draws are kept; the status bar, privacy web page and privacy-dialog styling setters are
// accepted and not drawn.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUIConfig {
    int navColor = 0xFFFFFFFF, navTextColor = 0xFF333333, navTextSize = 18;
    String navText = "";
    boolean navTextBold, navReturnBtnHidden;
    /**
     * Stored but never drawn: the placeholder page shows a text back button, while the real page
     * uses this image as its back icon.
     */
    String navReturnImgPath;
    int logoWidth = 80, logoHeight = 80, logoOffsetY = 50;
    String logoImgPath;
    boolean logoHidden;
    int numberColor = 0xFF333333, numberSize = 24, numFieldOffsetY = 180;
    boolean numberTextBold;
    int sloganTextColor = 0xFF999999, sloganTextSize = 12, sloganOffsetY = 220;
    String logBtnText = "本机号码一键登录";
    int logBtnTextColor = 0xFFFFFFFF, logBtnTextSize = 16, logBtnHeight = 48, logBtnWidth = -1, logBtnOffsetY = 260, logBtnBottomOffsetY = -1;
    String logBtnImgPath;
    boolean privacyState, privacyTextCenterGravity, privacyWithBookTitleMark, privacyCheckDialogEnabled;
    int privacyTextSize = 12, privacyOffsetX, privacyOffsetY = 30;
    int privacyBaseColor = 0xFF999999, privacyLinkColor = 0xFF3F8EF7;
    List<PrivacyBean> privacyBeans = new ArrayList<>();
    final List<CustomView> customViews = new ArrayList<>();

    static class CustomView {
        final View view;
        final boolean finishFlag;
        final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finishFlag = finishFlag;
            this.callback = callback;
        }
    }

    public static class Builder {
        private final JVerifyUIConfig c = new JVerifyUIConfig();

        public Builder setNavColor(int v) { c.navColor = v; return this; }
        public Builder setNavText(String v) { c.navText = v; return this; }
        public Builder setNavTextColor(int v) { c.navTextColor = v; return this; }
        public Builder setNavTextSize(int v) { c.navTextSize = v; return this; }
        public Builder setNavTextBold(boolean v) { c.navTextBold = v; return this; }
        public Builder setNavReturnBtnHidden(boolean v) { c.navReturnBtnHidden = v; return this; }
        public Builder setNavReturnImgPath(String v) { c.navReturnImgPath = v; return this; }
        public Builder setLogoWidth(int v) { c.logoWidth = v; return this; }
        public Builder setLogoHeight(int v) { c.logoHeight = v; return this; }
        public Builder setLogoImgPath(String v) { c.logoImgPath = v; return this; }
        public Builder setLogoOffsetY(int v) { c.logoOffsetY = v; return this; }
        public Builder setLogoHidden(boolean v) { c.logoHidden = v; return this; }
        public Builder setNumberColor(int v) { c.numberColor = v; return this; }
        public Builder setNumberSize(int v) { c.numberSize = v; return this; }
        public Builder setNumberTextBold(boolean v) { c.numberTextBold = v; return this; }
        public Builder setNumFieldOffsetY(int v) { c.numFieldOffsetY = v; return this; }
        public Builder setSloganTextColor(int v) { c.sloganTextColor = v; return this; }
        public Builder setSloganTextSize(int v) { c.sloganTextSize = v; return this; }
        public Builder setSloganOffsetY(int v) { c.sloganOffsetY = v; return this; }
        public Builder setLogBtnText(String v) { c.logBtnText = v; return this; }
        public Builder setLogBtnTextColor(int v) { c.logBtnTextColor = v; return this; }
        public Builder setLogBtnImgPath(String v) { c.logBtnImgPath = v; return this; }
        public Builder setLogBtnTextSize(int v) { c.logBtnTextSize = v; return this; }
        public Builder setLogBtnHeight(int v) { c.logBtnHeight = v; return this; }
        public Builder setLogBtnWidth(int v) { c.logBtnWidth = v; return this; }
        public Builder setLogBtnOffsetY(int v) { c.logBtnOffsetY = v; return this; }
        public Builder setLogBtnBottomOffsetY(int v) { c.logBtnBottomOffsetY = v; return this; }
        public Builder setPrivacyState(boolean v) { c.privacyState = v; return this; }
        public Builder setPrivacyTextCenterGravity(boolean v) { c.privacyTextCenterGravity = v; return this; }
        public Builder setPrivacyTextSize(int v) { c.privacyTextSize = v; return this; }
        public Builder setPrivacyOffsetX(int v) { c.privacyOffsetX = v; return this; }
        public Builder setPrivacyOffsetY(int v) { c.privacyOffsetY = v; return this; }
        public Builder setAppPrivacyColor(int base, int link) { c.privacyBaseColor = base; c.privacyLinkColor = link; return this; }
        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> v) { c.privacyBeans = v == null ? new ArrayList<>() : v; return this; }
        public Builder setPrivacyWithBookTitleMark(boolean v) { c.privacyWithBookTitleMark = v; return this; }
        public Builder enablePrivacyCheckDialog(boolean v) { c.privacyCheckDialogEnabled = v; return this; }
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            c.customViews.add(new CustomView(view, finishFlag, callback));
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean v) { return this; }
        public Builder setStatusBarDarkMode(boolean v) { return this; }
        public Builder setUncheckedImgPath(String v) { return this; }
        public Builder setCheckedImgPath(String v) { return this; }
        public Builder setPrivacyCheckboxSize(int v) { return this; }
        public Builder setPrivacyCheckDialogWidth(int v) { return this; }
        public Builder setPrivacyCheckDialogTitleTextSize(int v) { return this; }
        public Builder setPrivacyCheckDialogContentTextGravity(int v) { return this; }
        public Builder setPrivacyCheckDialogContentTextSize(int v) { return this; }
        public Builder setPrivacyCheckDialogContentTextPaddingL(int v) { return this; }
        public Builder setPrivacyCheckDialogContentTextPaddingT(int v) { return this; }
        public Builder setPrivacyCheckDialogContentTextPaddingR(int v) { return this; }
        public Builder setPrivacyCheckDialogContentTextPaddingB(int v) { return this; }
        public Builder setPrivacyCheckDialogLogBtnImgPath(String v) { return this; }
        public Builder setprivacyCheckDialogGravity(int v) { return this; }
        public Builder setPrivacyCheckDialogLogBtnWidth(int v) { return this; }
        public Builder setPrivacyCheckDialogLogBtnHeight(int v) { return this; }
        public Builder setPrivacyCheckDialogBackgroundColor(int v) { return this; }
        public Builder setIsPrivacyViewDarkMode(boolean v) { return this; }
        public Builder setPrivacyNavColor(int v) { return this; }
        public Builder setPrivacyNavTitleTextColor(int v) { return this; }
        public Builder setPrivacyNavTitleTextSize(int v) { return this; }
        public Builder setPrivacyNavTitleTextBold(boolean v) { return this; }
        public Builder setPrivacyNavReturnBtnPath(String v) { return this; }
        public Builder setPrivacyStatusBarColorWithNav(boolean v) { return this; }
        public Builder setPrivacyVirtualButtonColor(int v) { return this; }

        public JVerifyUIConfig build() { return c; }
    }
}
