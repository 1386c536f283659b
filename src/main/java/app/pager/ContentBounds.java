/*
 * A SlideListener that also reports the four edges of its content area.
 */
package app.pager;

public interface ContentBounds extends SlideListener {
    int getContentBottom();

    int getContentLeft();

    int getContentRight();

    int getContentTop();
}
