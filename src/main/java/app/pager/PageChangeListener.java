/*
 * Receives a pager's scroll offsets, scroll state, selected page and the raw list of items to
 * display.
 */
package app.pager;

import java.util.List;

public interface PageChangeListener {
    // 页面滚动
    void onPageScrolled(int position, float progress, int offset);

    // 页面滚动状态
    void onPageScrollStateChanged(int state);

    // 页面选中
    void onPageSelected(int position);

    // 设置项
    void setItems(List list);
}
