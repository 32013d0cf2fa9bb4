package host;

import android.graphics.Typeface;

/**
 * Receives a font once it has been retrieved.
 */
public interface DdayHost {
    /**
     * Called after retrieval finishes, with the typeface to use.
     */
    void onFontRetrieved(Typeface typeface);
}
