/*
 * LoadSir loading-state callback that only supplies its layout resource and is Serializable.
 */
package callback;

import com.kingja.loadsir.callback.Callback;
import com.meldatra.libbase.R;

import java.io.Serializable;

/**
 * LoadSir loading state: a progress bar.
 */
public final class LoadingCallback extends Callback implements Serializable {

    @Override
    public int onCreateView() {
        return R.layout.callback_loading;
    }
}
