package circularreveal;

import android.animation.TypeEvaluator;

import com.google.android.material.math.MathUtils;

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
        float a = MathUtils.lerp(startInfo.centerX, endInfo.centerX, fraction);
        float b = MathUtils.lerp(startInfo.centerY, endInfo.centerY, fraction);
        float c = MathUtils.lerp(startInfo.radius, endInfo.radius, fraction);
        result.centerX = a;
        result.centerY = b;
        result.radius = c;
        return result;
    }
}
