package span

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * Draws the given icon in place of the character it covers; the caller sets the icon's bounds.
 */
class IconSpan(icon: Drawable) : ImageSpan(icon)
