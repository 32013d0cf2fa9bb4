/*
 * Edit text that applies the app's configured font, reads its current text as a number, and can
 * attach a KeyTouchListener for touch handling.
 */
package com.bellatia.calc.loan.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import util.AppUtils;

import input.KeyTouchListener;

import app.common.CalcConstants;

public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
        applyTypeface(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    public final double getValueOrDefault(double defValue) {
        return AppUtils.toDoubleOrDefault(getTextString(), defValue);
    }

    public final String getTextString() {
        Editable text = getText();
        // getText may return null here, and that is read as an empty string.
        if (text == null) {
            return "";
        } else {
            return text.toString();
        }
    }

    public final void applyTypeface(Context context) {
        if (!isInEditMode()) {
            int fontType = AppUtils.getFontType(context);
            // 2: 시스템 폰트
            if (fontType != 2) {
                // Loads a fresh typeface from assets on every construction for any non-system font
                // type.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), CalcConstants.getFontAssetPath(fontType));
                setTypeface(typeface);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setAlwaysCursorToEnd() {
        // Replaces any touch listener set earlier, since a view holds only one.
        this.setOnTouchListener(new KeyTouchListener(this, 2));
    }
}
