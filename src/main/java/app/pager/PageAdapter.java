/*
 * Abstract source of pages and an indicator for a pager. A shared DataSetObservable lets
 * registered views be told when the data changes.
 */
package app.pager;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class PageAdapter {
    // 创建指示器
    public abstract PageChangeListener createIndicator(Context context);

    // 创建页面
    public abstract SlideListener createPage(Context context, int position);

    // 获取页面数量
    public abstract int getCount();

    // 获取页面宽度
    public float getPageWidth(Context context, int position) {
        // Every page takes one full width unless a subclass overrides this.
        return 1.0f;
    }

    /**
     * Holds the observers added by registerDataSetObserver until they are removed with
     * unregisterDataSetObserver.
     */
    public final DataSetObservable observable = new DataSetObservable();

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /**
     * Runs onChanged on each observer that is registered at the time of the call.
     */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }


}
