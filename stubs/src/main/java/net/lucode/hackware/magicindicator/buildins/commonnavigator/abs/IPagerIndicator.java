// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the indicator drawn under/over the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import app.pager.PageChangeListener;

/**
 * The project's app.pager.PageChangeListener carries the indicator calls (scroll, state,
 * selection and setItems with the titles' PositionData); the navigator takes either.
 */
public interface IPagerIndicator extends PageChangeListener {
}
