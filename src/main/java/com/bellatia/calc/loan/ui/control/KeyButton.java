/*
 * A keypad key that shows centered text. It uses the same asset font choice as the calculator
 * field and dims itself while disabled.
 */
package com.bellatia.calc.loan.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import util.AppUtils;

import app.common.CalcConstants;

public class KeyButton extends AppCompatTextView {

    public KeyButton(Context context) {
        super(context);
        initView(context);
    }

    public KeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Font type 2 keeps the default typeface. The layout preview (edit mode) skips loading from
     * assets.
     */
    public final void initView(Context context) {
        if (!isInEditMode()) {
            int fontType = AppUtils.getFontType(context);
            if (fontType != 2) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), CalcConstants.getFontAssetPath(fontType));
                setTypeface(tf);
            }
        }
        setGravity(Gravity.CENTER);
    }

    /**
     * The alpha of 0.4 while disabled makes the state visible even when the background and text
     * colors do not change with it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.4f);
    }
}
