/*
 * Exposes a widget's circular reveal scrim color as an Integer property for animators, forwarding
 * get and set to the widget's scrim color accessors.
 */
package circularreveal;

import android.util.Property;

/**
 * Property for the circular reveal scrim color of a {@link circularreveal.CircularRevealWidget}.
 */
public final class ScrimColorProperty extends Property<CircularRevealWidget, Integer> {

    public static final ScrimColorProperty SCRIM_COLOR =
            new ScrimColorProperty(Integer.class, "circularRevealScrimColor");


    @Override
    public final Integer get(CircularRevealWidget object) {
        return object.getCircularRevealScrimColor();
    }


    @Override
    public final void set(CircularRevealWidget object, Integer value) {
        // The value is auto-unboxed, so passing a null Integer throws NullPointerException.
        object.setCircularRevealScrimColor(value);
    }

    public ScrimColorProperty(Class<Integer> type, String name) {
        super(type, name);
    }
}
