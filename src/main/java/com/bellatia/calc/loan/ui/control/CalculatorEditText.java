package com.bellatia.calc.loan.ui.control;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Formula field whose text shrinks to fit its width: from the largest size down to the smallest,
 * one step at a time. Sizes are in pixels.
 */
public class CalculatorEditText extends AppCompatEditText {
    public float maxTextSize;
    public float minTextSize;
    public float stepTextSize;
    public final Paint measurePaint = new Paint();

    public CalculatorEditText(Context context) {
        super(context);
        initTextSize();
    }

    public CalculatorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSize();
    }

    public CalculatorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextSize();
    }

    public final void initTextSize() {
        maxTextSize = getTextSize();
        minTextSize = maxTextSize;
        stepTextSize = 0;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fitTextSize();
            }
        });
    }

    public void setTextSize(float maxTextSize, float minTextSize, float stepTextSize) {
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.stepTextSize = stepTextSize;
        fitTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitTextSize();
        }
    }

    /**
     * Picks the largest size, going down by the step, at which the whole text fits on one line.
     * Before the first layout the width is 0 and the largest size is used.
     */
    public final void fitTextSize() {
        if (maxTextSize <= 0) {
            return;
        }
        float size = maxTextSize;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0 && stepTextSize > 0) {
            CharSequence text = getText();
            String str = text == null ? "" : text.toString();
            measurePaint.set(getPaint());
            measurePaint.setTextSize(size);
            while (size - stepTextSize >= minTextSize && measurePaint.measureText(str) > width) {
                size -= stepTextSize;
                measurePaint.setTextSize(size);
            }
        }
        if (getTextSize() != size) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
