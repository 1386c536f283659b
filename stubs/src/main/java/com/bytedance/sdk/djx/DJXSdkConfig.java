// Stand-in for the DJX short-drama SDK's settings com.bytedance.sdk.djx.DJXSdkConfig.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    /**
     * Stored only; nothing in this stub reads debug, which in the SDK turns on its logging.
     */
    private final boolean debug;
    private final boolean newUser;
    private IDJXPrivacyController privacyController;
    private IDJXRouter router;

    private DJXSdkConfig(Builder b) {
        debug = b.debug;
        newUser = b.newUser;
    }

    public IDJXPrivacyController getPrivacyController() { return privacyController; }
    public void setPrivacyController(IDJXPrivacyController controller) { privacyController = controller; }
    public IDJXRouter getRouter() { return router; }
    public void setRouter(IDJXRouter router) { this.router = router; }

    public static class Builder {
        private boolean debug;
        private boolean newUser;

        public Builder debug(boolean debug) { this.debug = debug; return this; }
        public Builder newUser(boolean newUser) { this.newUser = newUser; return this; }

        public DJXSdkConfig build() { return new DJXSdkConfig(this); }
    }
}
