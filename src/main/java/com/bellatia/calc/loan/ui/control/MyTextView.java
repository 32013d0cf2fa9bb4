/*
 * Text view with the app's configured font that can show a calculator formula with typographic
 * operator glyphs and number formatting.
 */
package com.bellatia.calc.loan.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.history.adapter.NumberFormatTextWatcher;

import util.AppUtils;

import app.common.CalcConstants;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    public final void applyTypeface(Context context) {
        if (!isInEditMode()) {
            int fontType = AppUtils.getFontType(context);
            // 2: 시스템 폰트
            if (fontType != 2) {
                // Non-system fonts are loaded from assets for each instance.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), CalcConstants.getFontAssetPath(fontType));
                setTypeface(typeface);
            }
        }
    }

    public void setTextWithFormulaFormat(String source) {
        // Operators are swapped for the multiplication sign, division sign and en dash before
        // number formatting, so formatNumberText sees the display glyphs; source must not be null.
        // Every hyphen is replaced, including one used as a negative sign.
        source = source.replace('*', '\u00D7');
        source = source.replace('/', '\u00F7');
        source = source.replace('-', '\u2013');
        setText(NumberFormatTextWatcher.formatNumberText(source));
    }
}
