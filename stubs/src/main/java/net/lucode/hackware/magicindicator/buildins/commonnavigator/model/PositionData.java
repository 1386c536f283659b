// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): where one title sits in the tab strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Edges of a title view and of its content (its text), in the strip's coordinates.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
