package app.motion;

import android.util.SparseArray;

import androidx.constraintlayout.widget.ConstraintSet;

/**
 * The scene a MotionTransition belongs to: the defaults its transitions start from and the
 * constraint sets by id.
 */
public final class MotionScene {
    public int defaultDuration = 400;
    public int defaultLayoutDuringTransition = 0;
    /**
     * Keyed by constraint set id; get returns null for an id that is not present.
     */
    public final SparseArray<ConstraintSet> constraintSets = new SparseArray<>();
}
