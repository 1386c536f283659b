/*
 * A LoadSir state callback whose only behavior is supplying the view_article_search_empty layout
 * as its view.
 */
package com.brivelix.wuyouzd.ui.activity.life;

import com.brivelix.wuyouzd.R;
import com.kingja.loadsir.callback.Callback;

import java.io.Serializable;

public final class EmptySearchCallback extends Callback implements Serializable {

    @Override
    public int onCreateView() {
        return R.layout.view_article_search_empty;
    }
}
