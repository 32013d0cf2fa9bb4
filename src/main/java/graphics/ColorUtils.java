package graphics;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Returns the colour with its alpha replaced by the given factor of full opacity, e.g. 0.4f
     * gives alpha 102.
     */
    public static int adjustAlpha(float factor, int color) {
        // Only alpha changes: 1f gives 255, 0f gives 0.
        int alpha = Math.round(255 * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
