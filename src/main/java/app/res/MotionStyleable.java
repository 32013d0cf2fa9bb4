/*
 * Re-exposes ConstraintLayout's generated styleable tables, so Transition and OnClick attributes
 * can be read through one local class. Each int[] is the attribute list passed to
 * obtainStyledAttributes. Each int beside it is an index into the TypedArray returned for that
 * same list, so an index is meaningful only with its own array.
 */
package app.res;

import androidx.constraintlayout.widget.R;

/**
 * The motion-scene attribute tables of ConstraintLayout's resources: the attribute arrays and the
 * index of each attribute within its array.
 */
public final class MotionStyleable {
    /**
     * Each value is read from the library's R class when this class loads.
     */
    public static final int[] Transition = R.styleable.Transition;
    public static final int Transition_android_id = R.styleable.Transition_android_id;
    public static final int Transition_autoTransition = R.styleable.Transition_autoTransition;
    public static final int Transition_constraintSetEnd = R.styleable.Transition_constraintSetEnd;
    public static final int Transition_constraintSetStart = R.styleable.Transition_constraintSetStart;
    public static final int Transition_duration = R.styleable.Transition_duration;
    public static final int Transition_layoutDuringTransition = R.styleable.Transition_layoutDuringTransition;
    public static final int Transition_motionInterpolator = R.styleable.Transition_motionInterpolator;
    public static final int Transition_pathMotionArc = R.styleable.Transition_pathMotionArc;
    public static final int Transition_staggered = R.styleable.Transition_staggered;
    public static final int Transition_transitionDisable = R.styleable.Transition_transitionDisable;
    public static final int Transition_transitionFlags = R.styleable.Transition_transitionFlags;

    /**
     * OnClick indices must be used with the OnClick array, not with Transition.
     */
    public static final int[] OnClick = R.styleable.OnClick;
    public static final int OnClick_clickAction = R.styleable.OnClick_clickAction;
    public static final int OnClick_targetId = R.styleable.OnClick_targetId;
}
