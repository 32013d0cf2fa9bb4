package circularreveal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.math.MathUtils;

/**
 * A helper class that does the heavy lifting necessary to draw a
 * {@link CircularRevealWidget}.
 */
public final class CircularRevealHelper {
    public RevealInfo revealInfo;
    public Drawable overlayDrawable;
    public final RevealDelegate delegate;
    public final View view;
    public final Paint scrimPaint;

    public CircularRevealHelper(final RevealDelegate delegate) {
        this.delegate = delegate;
        // The delegate must itself be a View, or this cast throws ClassCastException.
        this.view = (View) delegate;
        // Without this the view skips its draw pass, so the scrim and overlay would never be
        // painted.
        this.view.setWillNotDraw(false);
        new Path();
        new Paint(7);
        scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Color 0 has zero alpha, so no scrim is drawn until setScrimColor sets a visible color.
        scrimPaint.setColor(0);
    }

    /**
     * Draws the delegate's content, then the scrim color if it is not transparent, then the
     * overlay drawable centered on the reveal center.
     *
     * @param canvas The {@link Canvas} to be finally drawn onto the view.
     */
    public final void drawCircularReveal(Canvas canvas) {
        // Float.MAX_VALUE marks a fully revealed view; both branches draw content and then scrim
        // over the whole view, so the radius clips nothing here.
        if ((revealInfo == null || revealInfo.radius == Float.MAX_VALUE)) {
            delegate.actualDraw(canvas);
            if (Color.alpha(scrimPaint.getColor()) != 0) {
                canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
            }
        } else {
            delegate.actualDraw(canvas);
            if (Color.alpha(scrimPaint.getColor()) != 0) {
                canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
            }
        }

        if (overlayDrawable != null && revealInfo != null) {
            Rect bounds = overlayDrawable.getBounds();
            // Centers the overlay on the reveal center: 40x40 bounds at center (100, 60) give a
            // translation of (80, 40).
            float xTranslation = revealInfo.centerX - bounds.width() / 2f;
            float yTranslation = revealInfo.centerY - bounds.height() / 2f;
            canvas.translate(xTranslation, yTranslation);
            overlayDrawable.draw(canvas);
            // Undoes the translation so later drawing on this canvas is not offset.
            canvas.translate(-xTranslation, -yTranslation);
        }
    }

    public final RevealInfo getRevealInfo() {
        if (revealInfo == null) {
            return null;
        }
        // Returns a copy so callers cannot change the stored info; a MAX_VALUE radius is replaced
        // by the distance from the center to the farthest corner.
        final RevealInfo revealInfo = new RevealInfo(this.revealInfo);
        if (revealInfo.radius == Float.MAX_VALUE) {
            float k = MathUtils.distanceToFurthestCorner(revealInfo.centerX, revealInfo.centerY,
                    0, 0, view.getWidth(), view.getHeight());
            revealInfo.radius = k;
        }
        return revealInfo;
    }

    public final boolean isOpaque() {
        // Opaque only when the delegate is opaque and no partial reveal hides part of the view.
        return delegate.actualIsOpaque() && (revealInfo == null || revealInfo.radius == Float.MAX_VALUE);
    }

    public final void setOverlayDrawable(final Drawable overlayDrawable) {
        this.overlayDrawable = overlayDrawable;
        view.invalidate();
    }

    public final void setScrimColor(final int color) {
        scrimPaint.setColor(color);
        view.invalidate();
    }

    /**
     * Fields are copied rather than the caller's object kept, so a reused object such as the
     * evaluator's result is never aliased.
     */
    public final void setRevealInfo(final RevealInfo revealInfo) {
        if (revealInfo == null) {
            this.revealInfo = null;
        } else {
            if (this.revealInfo == null) {
                this.revealInfo = new RevealInfo(revealInfo);
            } else {
                this.revealInfo.centerX = revealInfo.centerX;
                this.revealInfo.centerY = revealInfo.centerY;
                this.revealInfo.radius = revealInfo.radius;
            }
            // A radius that reaches the farthest corner is stored as Float.MAX_VALUE (fully revealed).
            if (revealInfo.radius + 1.0E-4f >= MathUtils.distanceToFurthestCorner(revealInfo.centerX,
                    revealInfo.centerY, 0, 0, view.getWidth(), view.getHeight())) {
                // The 1e-4 slack lets a radius that falls just short through float rounding still
                // count as full.
                this.revealInfo.radius = Float.MAX_VALUE;
            }
        }
        view.invalidate();
    }
}
