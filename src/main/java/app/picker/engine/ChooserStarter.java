/*
 * A one-method strategy that receives the context and the fully configured chooser to start.
 */
package app.picker.engine;

import android.content.Context;

import app.picker.PictureChooser;

/**
 * Takes over starting a configured chooser (see PictureChooser.forResult).
 */
public interface ChooserStarter {
    void start(Context context, PictureChooser chooser);
}
