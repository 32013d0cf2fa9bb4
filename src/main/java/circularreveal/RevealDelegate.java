package circularreveal;

import android.graphics.Canvas;

/**
 * An interface used to allow the {@link CircularRevealHelper} to delegate to certain
 * {@link android.view.View} methods.
 */
public interface RevealDelegate {
    /**
     * Draws the view's own content; the helper calls this before the scrim and overlay.
     */
    void actualDraw(Canvas canvas);

    /**
     * Reports the view's own opacity, before any partial reveal is taken into account.
     */
    boolean actualIsOpaque();
}
