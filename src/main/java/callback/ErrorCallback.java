/*
 * LoadSir error-state callback; it only returns its layout and is Serializable like the other
 * state callbacks.
 */
package callback;

import com.kingja.loadsir.callback.Callback;
import com.meldatra.libbase.R;

import java.io.Serializable;

/**
 * LoadSir error state: a line saying loading failed, tap to retry.
 */
public final class ErrorCallback extends Callback implements Serializable {

    @Override
    public int onCreateView() {
        return R.layout.callback_error;
    }
}
