/*
 * Callbacks for a slide between indexed items: start, progress updates with fraction and
 * direction, end, and settle.
 */
package app.pager;

public interface SlideListener {
    void onSlideStart(int fromIndex, int toIndex);

    void onSlideUpdate(int index, int totalCount, float fraction, boolean leftToRight);

    void onSlideEnd(int fromIndex, int toIndex);

    void onSlideSettle(int index, int totalCount, float fraction, boolean leftToRight);
}
