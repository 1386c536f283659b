/*
 * Extends the library's default selector style and changes only the window animation, which the
 * constructor sets so that every new instance carries it.
 */
package app.picker.engine;

import com.luck.picture.lib.R;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

/**
 * Selector style whose pages slide up on enter and down on exit.
 */
public class AnimatedSelectorStyle extends PictureSelectorStyle {
    public AnimatedSelectorStyle() {
        setWindowAnimationStyle(new PictureWindowAnimationStyle(R.anim.ps_anim_up_in, R.anim.ps_anim_down_out));
    }
}
