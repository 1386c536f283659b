package app.picker.engine;

import com.luck.picture.lib.engine.CropFileEngine;

/**
 * The chooser's crop engine: a PictureSelector file crop engine.
 */
public interface CropEngine extends CropFileEngine {
}
