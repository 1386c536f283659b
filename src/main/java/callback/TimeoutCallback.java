/*
 * LoadSir timeout-state callback; it only returns the layout to inflate and is Serializable too.
 */
package callback;

import com.kingja.loadsir.callback.Callback;
import com.meldatra.libbase.R;

import java.io.Serializable;

/**
 * LoadSir timeout state: a line saying the network timed out, tap to retry.
 */
public final class TimeoutCallback extends Callback implements Serializable {

    @Override
    public int onCreateView() {
        return R.layout.callback_timeout;
    }
}
