/*
 * Exposes a widget's reveal info as an animatable property named circularReveal by forwarding get
 * and set to the widget itself.
 */
package circularreveal;

import android.util.Property;

/**
 * Property for field {@link RevealInfo} in CircularRevealWidget.
 */
public final class RevealInfoProperty extends Property<CircularRevealWidget, RevealInfo> {

    /**
     * The property type is RevealInfo, not a number, so an animator needs a TypeEvaluator such as
     * RevealInfoEvaluator.
     */
    public static final RevealInfoProperty REVEAL_INFO =
            new RevealInfoProperty(RevealInfo.class, "circularReveal");


    @Override
    public final RevealInfo get(CircularRevealWidget object) {
        return object.getRevealInfo();
    }


    @Override
    public final void set(CircularRevealWidget object, RevealInfo value) {
        object.setRevealInfo(value);
    }

    public RevealInfoProperty(Class<RevealInfo> type, String name) {
        super(type, name);
    }
}
