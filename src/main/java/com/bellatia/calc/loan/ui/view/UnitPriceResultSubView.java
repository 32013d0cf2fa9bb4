/*
 * Builds a one-line unit-price result row: each constructor inflates the sub item layout into this
 * LinearLayout and keeps its single text view, which setText then fills.
 */
package com.bellatia.calc.loan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.loan.R;

public class UnitPriceResultSubView extends LinearLayout {

    public TextView textView;

    public UnitPriceResultSubView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Run by every constructor after super, so textView is set before setText is called. Inflating
     * with this view as root attaches the children directly, with no wrapper.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_unitprice_result_sub_item, this);

        textView = findViewById(R.id.text_textview);
    }

    public void setText(final String text) {
        textView.setText(text);
    }

    public UnitPriceResultSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UnitPriceResultSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
