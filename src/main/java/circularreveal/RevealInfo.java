package circularreveal;

/**
 * The reveal region of a CircularRevealWidget: a circle of radius around (centerX, centerY).
 * A radius of Float.MAX_VALUE means fully revealed.
 */
public final class RevealInfo {
    public float centerX;
    public float centerY;
    public float radius;

    public RevealInfo() {
    }

    /**
     * Copies the three values, so later changes to other do not affect this one.
     */
    public RevealInfo(RevealInfo other) {
        this.centerX = other.centerX;
        this.centerY = other.centerY;
        this.radius = other.radius;
    }
}
