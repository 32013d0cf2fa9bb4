package app.fonts;

import android.graphics.Typeface;

/**
 * Receives a font once it has been loaded.
 */
public interface TypefaceCallback {
    /**
     * Receives the loaded font; the implementer decides which views use it.
     */
    void applyTypeface(Typeface typeface);
}
