/*
 * Reacts to height changes of the view above a keypad by resizing the formula text to fit. Mode 0
 * casts the owner to CalculatorFragment, and any other mode casts it to TimeFragment. When the
 * view's bottom edge moves, it hides the result line (and, for the calculator, degRadTextView) if
 * the view is under 15.5% of the screen height. It then picks text sizes and refreshes each keypad
 * view that exists. Finally it posts a ClearButtonUpdater to the owner's handler 50 ms later.
 */
package app.calc.ui;

import android.view.View;

import ads.fragment.BaseFragment;
import app.misc.DeviceUtils;

public final class KeypadLayoutListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final BaseFragment owner;

    public KeypadLayoutListener(BaseFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        float ratioInitialValue;
        float maxHeight;
        float ratio;
        switch (mode) {
            case 0:
                // Height as a share of the screen; e.g. a 300 px view on a 2000 px screen gives
                // 0.15, which is below 0.155, so the result line is hidden.
                ratio = (float) (bottom - top) / DeviceUtils.getScreenHeight();

                if (bottom != oldBottom) {
                    DeviceUtils.getScreenHeight();
                    if (ratio < 0.155) {
                        ((CalculatorFragment) owner).resultTextView.setVisibility(View.GONE);
                        ((CalculatorFragment) owner).degRadTextView.setVisibility(View.GONE);
                    } else {
                        ((CalculatorFragment) owner).resultTextView.setVisibility(View.VISIBLE);
                        ((CalculatorFragment) owner).degRadTextView.setVisibility(View.VISIBLE);
                    }

                    maxHeight = ((CalculatorFragment) owner).maxTextSize;
                    // When the view is at most twice maxTextSize tall, the largest size becomes
                    // half the height and the smallest scales by minTextSize/maxTextSize; e.g.
                    // height 120, max 80 and min 40 give sizes 60 and 30, with step (60 - 30) / 3
                    // = 10.
                    if (((bottom - top)) <= maxHeight * 2) {
                        // 최대 크기의 2배보다 작아서 텍스트를 다 담을 좁은 폭이라면
                        ratio = (float) (bottom - top) / 2;
                        ratioInitialValue = ratio * ((CalculatorFragment) owner).minTextSize / maxHeight;
                        ((CalculatorFragment) owner).formulaEditText.setTextSize(ratio,
                                ratioInitialValue,
                                (ratio - ratioInitialValue) / 3);
                    } else {
                        // 텍스트를 다 담을 충분한 폭이 생기면 최대폭을 사용
                        ((CalculatorFragment) owner).formulaEditText.setTextSize(maxHeight, ((CalculatorFragment) owner).minTextSize, ((CalculatorFragment) owner).stepTextSize);
                    }

                    if (((CalculatorFragment) owner).keypadView != null) {
                        ((CalculatorFragment) owner).keypadView.refreshLayout();
                    }

                    if (((CalculatorFragment) owner).keypad1View != null) {
                        ((CalculatorFragment) owner).keypad1View.refreshLayout();
                    }

                    if (((CalculatorFragment) owner).keypad2View != null) {
                        ((CalculatorFragment) owner).keypad2View.refreshLayout();
                    }
                }

                // The 50 ms delay makes the ClearButtonUpdater run after this callback has
                // returned; the calculator passes code 0 and the time screen passes code 8.
                if (bottom != oldBottom) {
                    ((CalculatorFragment) owner).handler.postDelayed(new ClearButtonUpdater(this, 0), 50);
                }

                break;
            default:
                // The same steps for TimeFragment, which has a single keypad view and no
                // degRadTextView.
                ratio = (float) (bottom - top) / DeviceUtils.getScreenHeight();

                if (bottom != oldBottom) {
                    if (ratio < 0.155) {
                        ((TimeFragment) owner).resultTextView.setVisibility(View.GONE);
                    } else {
                        ((TimeFragment) owner).resultTextView.setVisibility(View.VISIBLE);
                    }

                    maxHeight = ((TimeFragment) owner).maxTextSize;
                    if (((bottom - top)) <= maxHeight * 2) {
                        ratio = (float) (bottom - top) / 2;
                        ratioInitialValue = ratio * ((TimeFragment) owner).minTextSize / maxHeight;
                        ((TimeFragment) owner).formulaEditText.setTextSize(ratio,
                                ratioInitialValue,
                                (ratio - ratioInitialValue) / 3);
                    } else {
                        ((TimeFragment) owner).formulaEditText.setTextSize(maxHeight, ((TimeFragment) owner).minTextSize, ((TimeFragment) owner).stepTextSize);
                    }

                    if (((TimeFragment) owner).keypadView != null) {
                        ((TimeFragment) owner).keypadView.refreshLayout();
                    }
                }

                if (bottom != oldBottom) {
                    ((TimeFragment) owner).handler.postDelayed(new ClearButtonUpdater(this, 8), 50);
                }

                break;
        }
    }
}
