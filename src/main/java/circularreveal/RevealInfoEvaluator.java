package circularreveal;

import android.animation.TypeEvaluator;

/**
 * A TypeEvaluator that works with {@link RevealInfo}.
 */
public final class RevealInfoEvaluator implements TypeEvaluator<RevealInfo> {

    /**
     * An instance the can be used externally to avoid creating many instances.
     */
    public static final RevealInfoEvaluator instance = new RevealInfoEvaluator();

    /**
     * Reused on every call: evaluate overwrites and returns this same object, so callers must copy
     * it before keeping it.
     */
    public final RevealInfo result = new RevealInfo();

    @Override
    public final RevealInfo evaluate(float fraction, RevealInfo startInfo, RevealInfo endInfo) {
        float a = com.google.android.material.internal.c_2.C(startInfo.centerX, endInfo.centerX, fraction);
        float b = com.google.android.material.internal.c_2.C(startInfo.centerY, endInfo.centerY, fraction);
        float c = com.google.android.material.internal.c_2.C(startInfo.radius, endInfo.radius, fraction);
        result.centerX = a;
        result.centerY = b;
        result.radius = c;
        return result;
    }
}
