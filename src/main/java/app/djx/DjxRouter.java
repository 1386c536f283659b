/*
 * Router implementation whose login hook does nothing, so the supplied callback is never invoked.
 */
package app.djx;

import com.bytedance.sdk.djx.IDJXRouter;
import com.bytedance.sdk.djx.IDJXService;

public final class DjxRouter implements IDJXRouter {
    @Override
    public void onLogin(IDJXService.IDJXCallback callback) {
        // Login requests are ignored.
    }
}
