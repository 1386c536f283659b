// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): one title in the tab strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import app.pager.SlideListener;

/**
 * The navigator drives titles through the project's app.pager.SlideListener:
 * onSlideStart = selected, onSlideEnd = deselected, onSlideUpdate = leaving with a fraction,
 * onSlideSettle = entering with a fraction.
 */
public interface IPagerTitleView extends SlideListener {
    /**
     * The navigator in these stubs never calls these four methods and drives titles only through
     * SlideListener, unlike the library's CommonNavigator, which calls them.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
