package app.motion;

import java.util.ArrayList;

/**
 * The key frames of a MotionTransition.
 */
public final class KeyFrameSet {
    /**
     * Final and created empty, so it is filled in place and never replaced.
     */
    public final ArrayList keyFrames = new ArrayList();
}
