/*
 * A single row of a ranges table, with a left bound, a center text view, a right bound and a
 * description. setData reads a range string resource shaped like "low~high", splits it on the
 * tilde, swaps the period for the locale decimal separator and fills the views. setHighlight
 * recolors all four text views together to mark the row.
 */
package com.bellatia.calc.loan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.loan.R;

import compat.ContextColors;


import util.AppUtils;
import format.NumberFormatUtils;
public class HealthTableRow extends LinearLayout {

    public TextView leftTextView;
    public TextView centerTextView;
    public TextView rightTextView;
    public TextView descTextView;

    public HealthTableRow(Context context) {
        super(context);
        initViews();
    }

    public HealthTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HealthTableRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Every constructor calls this, so the four view fields exist before setData or setHighlight.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_health_table_row, this);
        leftTextView = (TextView) findViewById(R.id.range_left_textview);
        centerTextView = (TextView) findViewById(R.id.range_center_textview);
        rightTextView = (TextView) findViewById(R.id.range_right_textview);
        descTextView = (TextView) findViewById(R.id.desc_textview);
    }

    /**
     * Both arguments are string resource ids. The center view is left untouched here.
     */
    public void setData(final int rangeStrId, final int descStrId) {
        String rangeString = getContext().getString(rangeStrId);
        // Java's split drops trailing empty pieces but keeps leading ones. "18.5~23" gives
        // {"18.5","23"}. "25~" gives {"25"}, which lands in the left bound. "~25" gives {"","25"},
        // so the left bound becomes empty and the right bound is "25".
        final String[] rangeStringArr = rangeString.split("~");

        String rangeLeft = "";
        String rangeRight = "";
        if (rangeStringArr.length == 1) {
            if (rangeString.charAt(0) == '~') {
                rangeRight = rangeStringArr[0];
            } else {
                rangeLeft = rangeStringArr[0];
            }
        } else {
            rangeLeft = rangeStringArr[0];
            rangeRight = rangeStringArr[1];
        }
        // Range strings are written with a period. Where the separator is a comma, "18.5" is shown
        // as "18,5". When it is already a period, nothing is replaced.
        final String decimalSeparator = NumberFormatUtils.getDecimalSeparator();
        if (!decimalSeparator.equals(".")) {
            rangeLeft = rangeLeft.replace(".", decimalSeparator);
            rangeRight = rangeRight.replace(".", decimalSeparator);
        }
        leftTextView.setText(rangeLeft);
        rightTextView.setText(rangeRight);
        descTextView.setText(descStrId);
    }

    public void setHighlight(boolean highlight) {
        // A true argument paints all four views highlight yellow, and false restores white.
        final int color = ContextColors.getColor(getContext(), highlight ? R.color.highlight_yellow : R.color.white);
        leftTextView.setTextColor(color);
        centerTextView.setTextColor(color);
        rightTextView.setTextColor(color);
        descTextView.setTextColor(color);
    }
}
