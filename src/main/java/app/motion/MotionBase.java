/*
 * Declares an abstract motion type that adds nothing to BaseUtils.
 */
package app.motion;

import app.base.BaseUtils;

public abstract class MotionBase extends BaseUtils {
}
