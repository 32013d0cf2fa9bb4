/*
 * Horizontal LinearLayout of tab titles that draws a coloured bar along its bottom edge under the
 * selected tab. TabPageListener sets selectedPosition and positionOffset and invalidates the
 * strip. onDraw then slides the bar and blends its colour between the current and next tab in
 * proportion to the offset. Colours come from an int array held in the payload of the assigned
 * colorizer, or else of a one-colour default.
 */
package app.calc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import app.support.RequestCallback;

public final
class TabStrip extends LinearLayout {
    public int selectedPosition;
    /**
     * Fraction, from 0 to 1, of the way from selectedPosition to the next tab.
     */
    public float positionOffset;
    public final int indicatorHeight;
    public final Paint indicatorPaint = new Paint();
    public TabColorizer colorizer;
    public final RequestCallback defaultColorizer;


    public TabStrip(Context context) {
        super(context, null);
        // LinearLayout skips onDraw by default, so drawing must be enabled for the bar to appear.
        this.setWillNotDraw(false);
        float density = this.getResources().getDisplayMetrics().density;
        RequestCallback defaultColors = new RequestCallback();
        defaultColors.payload = new int[]{0xFF33B5E5};
        this.defaultColorizer = defaultColors;
        // Bar height is 4 dp in pixels, e.g. 8 px at density 2.0.
        this.indicatorHeight = (int)(density * 4.0F);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int height = this.getHeight();
        int childCount = this.getChildCount();
        TabColorizer colorizerCasual = this.colorizer != null ? this.colorizer : this.defaultColorizer;
        View selectedTitle;
        int color;
        int startX;
        int endX;
        int r;
        int g;
        int b;
        if (childCount > 0) {
            selectedTitle = this.getChildAt(this.selectedPosition);
            startX = selectedTitle.getLeft();
            endX = selectedTitle.getRight();
            // 指示器颜色按位置从颜色数组中循环选取
            RequestCallback palette = (RequestCallback) colorizerCasual;
            int[] colors = (int[]) palette.payload;
            color = colors[this.selectedPosition % colors.length];
            // Blending happens only mid-scroll and only when a next tab exists.
            if (this.positionOffset > 0.0F && this.selectedPosition < this.getChildCount() - 1) {
                int[] nextColors = (int[]) palette.payload;
                int nextColor = nextColors[(this.selectedPosition + 1) % nextColors.length];
                if (color != nextColor) {
                    float v = this.positionOffset;
                    float v1 = 1.0F - v;
                    // Each channel is a linear mix, and Color.rgb makes the result opaque; at
                    // offset 0.25, a red of 200 moving to 0 gives 150.
                    r = (int)((float)Color.red(nextColor) * v + (float)Color.red(color) * v1);
                    g = (int)((float)Color.green(nextColor) * v + (float)Color.green(color) * v1);
                    b = (int)((float)Color.blue(nextColor) * v + (float)Color.blue(color) * v1);
                    color = Color.rgb(r, g, b);
                }

                selectedTitle = this.getChildAt(this.selectedPosition + 1);
                // Bar edges move the same way, e.g. a left edge of 0 and a next left edge of 200
                // give 100 at offset 0.5.
                startX = (int)(this.positionOffset * (float)selectedTitle.getLeft() + (1.0F - this.positionOffset) * (float)startX);
                endX = (int)(this.positionOffset * (float)selectedTitle.getRight() + (1.0F - this.positionOffset) * (float)endX);
            }

            this.indicatorPaint.setColor(color);
            canvas.drawRect((float)startX, (float)(height - this.indicatorHeight), (float)endX, (float)height, this.indicatorPaint);
        }

    }
}
