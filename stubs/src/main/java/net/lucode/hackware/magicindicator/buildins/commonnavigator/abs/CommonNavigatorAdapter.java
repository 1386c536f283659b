// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): supplies the titles and the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

import app.pager.PageAdapter;
import app.pager.PageChangeListener;
import app.pager.SlideListener;

/**
 * The library's adapter on top of the project's app.pager.PageAdapter, so CommonNavigator
 * takes both.
 */
public abstract class CommonNavigatorAdapter extends PageAdapter {

    public abstract IPagerIndicator getIndicator(Context context);

    public abstract IPagerTitleView getTitleView(Context context, int index);

    @Override
    public final PageChangeListener createIndicator(Context context) {
        return getIndicator(context);
    }

    @Override
    public final SlideListener createPage(Context context, int position) {
        return getTitleView(context, position);
    }
}
