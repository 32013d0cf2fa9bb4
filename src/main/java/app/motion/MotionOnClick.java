/*
 * Reads an OnClick element's targetId and clickAction from MotionScene XML and serves as the click
 * listener that runs its MotionTransition on a MotionLayout. attachClick registers the listener on
 * the target view, or on the layout when no target is set, only for states the click action
 * applies to, and detachClick removes it. onClick picks a direction from the clickAction bits and
 * the layout's state, then runs the transition, using setProgress for the 0x100 and 0x1000 bits.
 */
package app.motion;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import app.res.MotionStyleable;
import androidx.constraintlayout.motion.widget.MotionLayout;

public final class MotionOnClick implements View.OnClickListener {

    /**
     * -1 means no target: the listener goes on the MotionLayout itself, and detachClick does
     * nothing.
     */
    public int targetId = -1;
    public int clickAction = 17; // animate to end (0x1) | animate to start (0x10)
    public final MotionTransition transition;

    public MotionOnClick(Context context, MotionTransition transition, XmlResourceParser parser) {
        this.transition = transition;

        AttributeSet attrs = Xml.asAttributeSet(parser);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, MotionStyleable.OnClick);

        // getIndex visits only attributes present in the XML, so absent ones keep the field
        // defaults.
        final int indexCount = styledAttrs.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            final int attr = styledAttrs.getIndex(i);
            if (attr == MotionStyleable.OnClick_targetId) {
                targetId = styledAttrs.getResourceId(attr, targetId);
            } else if (attr == MotionStyleable.OnClick_clickAction) {
                clickAction = styledAttrs.getInt(attr, clickAction);
            }
        }
        styledAttrs.recycle();
    }

    /**
     * With no start id the listener is always set. Otherwise it is set when targetState equals the
     * start id and a toward-end bit (0x1 or 0x100) is on, or when it equals the end id and a
     * toward-start bit (0x10 or 0x1000) is on. Example: clickAction 17 with targetState equal to
     * endId attaches through 0x10.
     */
    public final void attachClick(MotionLayout layout, int targetState, MotionTransition transition) {
        View targetView = layout;
        if (targetId != -1) {
            targetView = layout.findViewById(targetId);
        }
        // A target id absent from the layout is logged, and nothing is attached.
        if (targetView == null) {
            Log.e("MotionScene", "OnClick could not find id " + targetId);
            return;
        }
        int startId = transition.startConstraintSetId;
        int endId = transition.endConstraintSetId;
        if (startId == -1) {
            targetView.setOnClickListener(this);
            return;
        }
        boolean attach = ((clickAction & 1) != 0 && targetState == startId)
                | (((clickAction & 1) != 0 && targetState == startId)
                | ((clickAction & 0x100) != 0 && targetState == startId)
                | ((clickAction & 0x10) != 0 && targetState == endId)
                | ((clickAction & 0x1000) != 0 && targetState == endId));
        if (attach) {
            targetView.setOnClickListener(this);
        }
    }

    public final void detachClick(MotionLayout layout) {
        if (targetId == -1) {
            return;
        }
        View target = layout.findViewById(targetId);
        if (target != null) {
            target.setOnClickListener(null);
        } else {
            Log.e("MotionScene", " (*)  could not find id " + targetId);
        }
    }

    @Override
    public final void onClick(View v) {
        MotionTransition transition = this.transition;
        MotionScene scene = transition.scene;
        MotionLayout layout = scene.motionLayout;
        if (!layout.a0_3) {
            return;
        }

        // A transition without a start id is never run as is: a copy takes the layout's T value as
        // its start, so the stored transition keeps its -1 start for later clicks.
        if (transition.startConstraintSetId == -1) {
            int cur = layout.T;
            if (cur == -1) {
                layout.v(transition.endConstraintSetId);
                return;
            }
            MotionTransition newTrans = new MotionTransition(scene, transition);
            newTrans.startConstraintSetId = cur;
            newTrans.endConstraintSetId = transition.endConstraintSetId;
            layout.t(newTrans);
            layout.i(1.0f);
            return;
        }

        MotionTransition currentTrans = scene.currentTransition;
        // atEnd: actions moving toward the start state (0x10, 0x1000)
        boolean atEnd = (clickAction & 0x10) != 0 || (clickAction & 0x1000) != 0;
        // atStart: actions moving toward the end state (0x1, 0x100)
        boolean atStart = (clickAction & 1) != 0 || (clickAction & 0x100) != 0;
        // With bits for both directions on, T, U and f0 pick one: if T differs from U and f0 is at
        // most 0.5, the toward-start flag is cleared; otherwise the toward-end flag is. Example:
        // clickAction 17 with T equal to U keeps atEnd only.
        if (atEnd && atStart) {
            if (currentTrans != transition) {
                layout.t(transition);
            }
            if (layout.T != layout.U && !(layout.f0 > 0.5f)) {
                atEnd = false;
            } else {
                atStart = false;
            }
        }
        // A transition other than the scene's current one runs only when T matches its start or
        // end id.
        if (transition != currentTrans) {
            int endId = transition.endConstraintSetId;
            int startId = transition.startConstraintSetId;
            if (startId == -1) {
                if (layout.T == endId) {
                    return;
                }
            } else if (layout.T != startId && layout.T != endId) {
                return;
            }
        }
        // At most one branch runs, checked in the order 0x1, 0x10, 0x100, 0x1000. The last two use
        // setProgress instead of calling i.
        if (atStart && (clickAction & 1) != 0) {
            layout.t(transition);
            layout.i(1.0f);
        } else if (atEnd && (clickAction & 0x10) != 0) {
            layout.t(transition);
            layout.i(0.0f);
        } else if (atStart && (clickAction & 0x100) != 0) {
            layout.t(transition);
            layout.setProgress(1.0f);
        } else if (atEnd && (clickAction & 0x1000) != 0) {
            layout.t(transition);
            layout.setProgress(0.0f);
        }
    }
}
