/*
 * Holds one transition between two constraint sets of a MotionScene, with its duration,
 * interpolator choice, stagger, arc mode and flags. The XML constructor starts from the scene's
 * default duration and layout mode, reads each attribute present on the element, and registers
 * ConstraintSets cloned from layout resources in the scene's map. It marks the transition as
 * default when no start set was given. The copy constructor takes only the motion settings from
 * another transition and leaves the start and end ids at -1 for the caller to set, as
 * MotionOnClick does.
 */
package app.motion;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.util.Xml;

import java.util.ArrayList;

import app.res.MotionStyleable;
import androidx.constraintlayout.widget.ConstraintSet;

public final class MotionTransition {

    public String interpolatorTag = null;
    public float staggered = 0.0f;
    public int pathMotionArc = -1;
    public int interpolatorResId = -1;
    public int transitionFlags = 0;
    public int viewId = -1;
    public int autoTransitionMode = 0;
    public boolean isDefault = false;
    public boolean transitionDisabled = false;
    /**
     * Stays 0 unless motionInterpolator is given. -2 means a resource id in interpolatorResId, -1
     * means text in interpolatorTag, and any other value is the integer read from XML.
     */
    public int interpolatorType = 0;
    /**
     * Kept by the copy constructor when its source is null; the XML constructor replaces it with
     * scene.defaultDuration before reading attributes.
     */
    public int duration = 400;
    public int endConstraintSetId = -1;
    public int layoutDuringTransition = 0;
    /**
     * -1 means unset; a start of -1 makes the XML constructor set isDefault and makes
     * MotionOnClick attach its listener in any state.
     */
    public int startConstraintSetId = -1;
    public final MotionScene scene;
    public final ArrayList listeners = new ArrayList();
    public ArrayList keyFrameList = new ArrayList();
    public KeyFrameSet keyFrameSet = null;

    /**
     * With a null re every field keeps its declared default. keyFrameList is shared, not copied,
     * so key frames added through either transition appear in both.
     */
    public MotionTransition(MotionScene scene, MotionTransition re) {
        this.scene = scene;
        if (re != null) {
            pathMotionArc = re.pathMotionArc;
            interpolatorType = re.interpolatorType;
            interpolatorTag = re.interpolatorTag;
            interpolatorResId = re.interpolatorResId;
            duration = re.duration;
            keyFrameList = re.keyFrameList;
            staggered = re.staggered;
            layoutDuringTransition = re.layoutDuringTransition;
        }
    }

    public MotionTransition(MotionScene scene, Context context, XmlResourceParser parser) {
        // Scene defaults are set before the attribute loop so values in the XML override them.
        duration = scene.defaultDuration;
        layoutDuringTransition = scene.defaultLayoutDuringTransition;
        this.scene = scene;

        AttributeSet attrs = Xml.asAttributeSet(parser);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, MotionStyleable.Transition);

        final int indexCount = styledAttrs.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            final int attr = styledAttrs.getIndex(i);
            SparseArray<ConstraintSet> constraintSetMap = scene.constraintSets;
            if (attr == MotionStyleable.Transition_constraintSetEnd) {
                endConstraintSetId = styledAttrs.getResourceId(attr, endConstraintSetId);
                // When start or end names a layout resource instead of a constraint set, a
                // ConstraintSet is cloned from it. It is stored in scene.constraintSets
                // under the same id.
                if ("layout".equals(context.getResources().getResourceTypeName(endConstraintSetId))) {
                    ConstraintSet set = new ConstraintSet();
                    set.clone(context, endConstraintSetId);
                    constraintSetMap.append(endConstraintSetId, set);
                }
            } else if (attr == MotionStyleable.Transition_constraintSetStart) {
                startConstraintSetId = styledAttrs.getResourceId(attr, startConstraintSetId);
                if ("layout".equals(context.getResources().getResourceTypeName(startConstraintSetId))) {
                    ConstraintSet set = new ConstraintSet();
                    set.clone(context, startConstraintSetId);
                    constraintSetMap.append(startConstraintSetId, set);
                }
            } else if (attr == MotionStyleable.Transition_motionInterpolator) {
                // peekValue shows how the attribute was written. A reference gives a resource id
                // and type -2. A string with "/" after its first character is also read as a
                // resource with type -2, so "a/b" gives -2 while "abc" keeps its text with -1.
                // Anything else is read as an integer.
                TypedValue typedValue = styledAttrs.peekValue(attr);
                if (typedValue.type == 1) { // TYPE_REFERENCE
                    interpolatorResId = styledAttrs.getResourceId(attr, -1);
                    if (interpolatorResId != -1) {
                        interpolatorType = -2;
                    }
                } else if (typedValue.type == 3) { // TYPE_STRING
                    interpolatorTag = styledAttrs.getString(attr);
                    if (interpolatorTag.indexOf("/") > 0) {
                        interpolatorResId = styledAttrs.getResourceId(attr, -1);
                        interpolatorType = -2;
                    } else {
                        interpolatorType = -1;
                    }
                } else {
                    interpolatorType = styledAttrs.getInteger(attr, interpolatorType);
                }
            } else if (attr == MotionStyleable.Transition_duration) {
                duration = styledAttrs.getInt(attr, duration);
            } else if (attr == MotionStyleable.Transition_staggered) {
                staggered = styledAttrs.getFloat(attr, staggered);
            } else if (attr == MotionStyleable.Transition_autoTransition) {
                autoTransitionMode = styledAttrs.getInteger(attr, autoTransitionMode);
            } else if (attr == MotionStyleable.Transition_android_id) {
                viewId = styledAttrs.getResourceId(attr, viewId);
            } else if (attr == MotionStyleable.Transition_transitionDisable) {
                transitionDisabled = styledAttrs.getBoolean(attr, transitionDisabled);
            } else if (attr == MotionStyleable.Transition_pathMotionArc) {
                pathMotionArc = styledAttrs.getInteger(attr, -1);
            } else if (attr == MotionStyleable.Transition_layoutDuringTransition) {
                layoutDuringTransition = styledAttrs.getInteger(attr, 0);
            } else if (attr == MotionStyleable.Transition_transitionFlags) {
                transitionFlags = styledAttrs.getInteger(attr, 0);
            }
        }
        // Checked after the loop so the order of attributes in the XML does not matter.
        if (startConstraintSetId == -1) {
            isDefault = true;
        }
        styledAttrs.recycle();
    }
}
