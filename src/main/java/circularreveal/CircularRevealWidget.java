package circularreveal;

import android.graphics.drawable.Drawable;

/**
 * An interface for {@link android.view.View}s that support circular reveal animations.
 */
public interface CircularRevealWidget extends RevealDelegate {

    /**
     * Sets the Drawable used to fill the shape of the circular reveal.
     */
    void setCircularRevealOverlayDrawable(Drawable drawable);

    /**
     * Sets the color used to scrim (fill in) the area under the circular reveal.
     */
    void setCircularRevealScrimColor(int color);

    /**
     * Returns the scrim color last set; ScrimColorProperty reads it to animate from the current
     * color.
     */
    int getCircularRevealScrimColor();

    /**
     * Sets the {@link RevealInfo} defining the reveal region.
     */
    void setRevealInfo(RevealInfo revealInfo);

    /**
     * Returns the {@link RevealInfo} defining the reveal region.
     */
    RevealInfo getRevealInfo();

    /**
     * Implementations decide what is cached; the helper shown here calls neither method.
     */
    void buildCircularRevealCache();

    void destroyCircularRevealCache();
}
