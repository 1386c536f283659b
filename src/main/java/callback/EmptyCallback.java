/*
 * LoadSir empty-state callback whose only job is to name the layout it inflates; it is also
 * Serializable.
 */
package callback;

import com.kingja.loadsir.callback.Callback;
import com.meldatra.libbase.R;

import java.io.Serializable;

/**
 * LoadSir empty state: a line saying there is nothing to show.
 */
public final class EmptyCallback extends Callback implements Serializable {

    @Override
    public int onCreateView() {
        return R.layout.callback_empty;
    }
}
