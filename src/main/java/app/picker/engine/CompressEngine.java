package app.picker.engine;

import com.luck.picture.lib.engine.CompressFileEngine;

/**
 * The chooser's compress engine: a PictureSelector file compress engine.
 */
public interface CompressEngine extends CompressFileEngine {
}
