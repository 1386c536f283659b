/*
 * The plain starter: it ignores the context and calls startSelection on the chooser at once.
 */
package app.picker.engine;

import android.content.Context;

import app.picker.PictureChooser;

/**
 * Starts the selection as soon as the chooser is configured.
 */
public class DefaultChooserStarter implements ChooserStarter {
    @Override
    public void start(Context context, PictureChooser chooser) {
        chooser.startSelection();
    }
}
