// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a text title that switches colour on selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

import app.pager.ContentBounds;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Selected titles use selectedColor, the others normalColor. Its content bounds are those of
 * the centred text.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView, ContentBounds {

    protected int normalColor;
    protected int selectedColor;

    /**
     * MagicIndicator's constructor also sets 10dp left and right padding and ends long titles with
     * an ellipsis, but this stub only centres the text on one line.
     */
    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onSlideStart(int fromIndex, int toIndex) {
        onSelected(fromIndex, toIndex);
    }

    @Override
    public void onSlideEnd(int fromIndex, int toIndex) {
        onDeselected(fromIndex, toIndex);
    }

    @Override
    public void onSlideUpdate(int index, int totalCount, float fraction, boolean leftToRight) {
        onLeave(index, totalCount, fraction, leftToRight);
    }

    @Override
    public void onSlideSettle(int index, int totalCount, float fraction, boolean leftToRight) {
        onEnter(index, totalCount, fraction, leftToRight);
    }

    private int textWidth() {
        CharSequence text = getText();
        return text == null ? 0 : (int) getPaint().measureText(text.toString());
    }

    private int textHeight() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) (metrics.bottom - metrics.top);
    }

    @Override
    public int getContentLeft() {
        // This stub measures text width with measureText, while MagicIndicator uses getTextBounds,
        // so the content edges can differ by a few pixels.
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        return getTop() + getHeight() / 2 - textHeight() / 2;
    }

    @Override
    public int getContentBottom() {
        return getTop() + getHeight() / 2 + textHeight() / 2;
    }
}
