/*
 * A selectable card for a subscription option, with a head line, body text and an optional
 * discount label, inflated from view_subs_item_selectable. The initial texts, discount and checked
 * state come from XML attributes read in init. Callers can later change them with setText,
 * setDiscountText and setChecked. The checked state only changes which background drawable the
 * content layout uses.
 */
package com.bellatia.calc.loan.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.StyleableRes;

import com.bellatia.calc.loan.R;

public class SubsItemSelectableView extends FrameLayout implements View.OnClickListener {

    public ViewGroup contentLayout;
    public TextView headTextView;
    public TextView bodyTextView;
    public TextView discountTextView;

    /**
     * Kept in step with the background by setChecked.
     */
    public boolean checked = false;

    public SubsItemSelectableView(Context context) {
        super(context);
        init(context, null);
    }

    public SubsItemSelectableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SubsItemSelectableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The discount label starts hidden and only becomes visible if the discount attribute is
     * present. The typed array is recycled in finally, even if a setter throws.
     */
    public void init(Context context, AttributeSet attrs) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_subs_item_selectable, this);

        contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        headTextView = (TextView) findViewById(R.id.head_textview);
        bodyTextView = (TextView) findViewById(R.id.body_textview);
        discountTextView = (TextView) findViewById(R.id.discount_textview);
        discountTextView.setVisibility(GONE);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.SubsItemSelectableView, 0, 0);
        try {
            headTextView.setText(a.getString(5));
            bodyTextView.setText(a.getString(0));
            // The attribute read defaults to unchecked, and setChecked after the try block applies
            // the matching background.
            checked = a.getBoolean(3, false);
            String discount = a.getString(4);
            if (discount != null) {
                discountTextView.setVisibility(VISIBLE);
                discountTextView.setText(discount);
            }
        } finally {
            a.recycle();
        }

        setChecked(checked);
    }

    public void setText(String head, String body) {
        headTextView.setText(head);
        bodyTextView.setText(body);
    }

    /**
     * A null argument leaves the label as it is, so this cannot hide a discount that is already
     * showing.
     */
    public void setDiscountText(String discountText) {
        if (discountText != null) {
            discountTextView.setVisibility(VISIBLE);
            discountTextView.setText(discountText);
        }
    }

    /**
     * Selects the selected or normal list-item background for the content layout.
     */
    public void setChecked(boolean check) {
        checked = check;
        if (checked == true) {
            contentLayout.setBackgroundResource(R.drawable.widget_timer_list_item_selector_sel);
        } else {
            contentLayout.setBackgroundResource(R.drawable.widget_timer_list_item_selector);
        }
    }

}
