/*
 * Text view that shows a single formatted number with no operator handling, keeps the unformatted
 * dot-separated text in rawText, and wraps the display in a prefix and suffix chosen by
 * setFormatType. Each setter converts the locale decimal separator first and then hands the value
 * to one of four AppUtils formatters.
 */
package com.bellatia.calc.loan.ui.control;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.calc.ui.FormatType;

import util.AppUtils;

import app.common.CalcConstants;

public class NumberFormatTextView extends AppCompatTextView {

    /**
     * Last value passed to a setter, with the locale decimal separator turned into a dot; it is
     * not re-rendered when the affixes change.
     */
    public String rawText;
    /**
     * Empty by default and applied around every non-empty value.
     */
    public String prefix;
    public String suffix;

    public NumberFormatTextView(Context context) {
        super(context);
        initState(context);
    }

    public NumberFormatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState(context);
    }

    public NumberFormatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState(context);
    }

    /**
     * Called from every constructor so rawText and the affixes are non-null empty strings before
     * the first setter.
     */
    public final void initState(Context context) {
        this.prefix = "";
        this.suffix = "";
        this.rawText = "";

        if (!isInEditMode()) {
            int fontType = AppUtils.getFontType(context);
            // 2: 시스템 폰트
            if (fontType != 2) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), CalcConstants.getFontAssetPath(fontType));
                setTypeface(typeface);
            }
        }
    }

    public void setTextWithFormat(String newText) {
        // newText must not be null. With a comma separator, "1234,5" is stored as "1234.5" and
        // then formatted; an empty value blanks the view without affixes.
        rawText = newText.replace(AppUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
        } else {
            newText = AppUtils.formatNumber(rawText);
            setText(String.format("%s%s%s", prefix, newText, suffix));
        }
    }

    public void setTextWithFormat(String newText, int intMaxDigit) {
        rawText = newText.replace(AppUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
        } else {
            // Same flow as the single-argument form, using formatNumberWithDigits with
            // intMaxDigit.
            newText = AppUtils.formatNumberWithDigits(intMaxDigit, rawText);
            setText(String.format("%s%s%s", prefix, newText, suffix));
        }
    }

    public void setTextWithFormatStripZeros(String newText) {
        rawText = newText.replace(AppUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
        } else {
            // Formats from the parsed double rather than the digits as given, while rawText keeps
            // the text.
            newText = AppUtils.formatStripZeros(AppUtils.toDouble(rawText));
            setText(String.format("%s%s%s", prefix, newText, suffix));
        }
    }

    public void setTextWithFormatStripZeros(String newText, int intMaxDigit) {
        rawText = newText.replace(AppUtils.getDecimalSeparator(), ".");
        if (rawText.length() == 0) {
            setText("");
        } else {
            newText = AppUtils.formatStripZerosWithDigits(AppUtils.toDouble(rawText), intMaxDigit, false);
            setText(String.format("%s%s%s", prefix, newText, suffix));
        }
    }

    public void setFormatType(FormatType style) {
        setFormatType(style, null, null);
    }

    /**
     * Changes only the affixes for later setters; text already shown keeps its old affixes. Unlike
     * MultiEditText, a custom suffix is used without an added space, and PERCENT leaves the
     * previous prefix in place.
     */
    public void setFormatType(FormatType style, String prefix, String suffix) {
        if (style == FormatType.CURRENCY) {
            String[] cur = AppUtils.getCurrencyAffixes(getContext());
            this.prefix = cur[0];
            this.suffix = cur[1];
        } else if (style == FormatType.PERCENT) {
            this.suffix = "%";
        } else {
            if (prefix == null) {
                this.prefix = "";
            } else {
                this.prefix = prefix;
            }

            if (suffix == null) {
                this.suffix = "";
            } else {
                this.suffix = suffix;
            }
        }
    }

    public void setDoubleWithFormatStripZeros(double value) {
        // Double and long values go through doubleToString or String.valueOf and then the matching
        // strip-zeros setter.
        String text = AppUtils.doubleToString(value);
        setTextWithFormatStripZeros(text);
    }

    public void setDoubleWithFormatStripZeros(double value, int intMaxDigit) {
        String text = AppUtils.doubleToString(value);
        setTextWithFormatStripZeros(text, intMaxDigit);
    }

    public void setLongWithFormatStripZeros(long value) {
        String text = String.valueOf(value);
        setTextWithFormatStripZeros(text);
    }

    public void setLongWithFormatStripZeros(long value, int intMaxDigit) {
        String text = String.valueOf(value);
        setTextWithFormatStripZeros(text, intMaxDigit);
    }
}
