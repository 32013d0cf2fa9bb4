/*
 * A compound view that inflates the currency format layout into itself and exposes two text
 * fields, one for the text shown before an amount and one for the text shown after it. Callers
 * fill both fields in one step with setCurrencyFormat.
 */
package com.bellatia.calc.loan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bellatia.calc.loan.R;

public class CurrencyFormatView extends LinearLayout {

    public EditText prefixEditText;
    public EditText postfixEditText;

    public CurrencyFormatView(Context context) {
        super(context);
        initViews();
    }

    public CurrencyFormatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CurrencyFormatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Every constructor calls this. The two field references therefore exist before any call to
     * setCurrencyFormat, which would otherwise fail on a null field.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_currency_format, this);
        prefixEditText = (EditText) findViewById(R.id.my_currency_prefix_edittext);
        postfixEditText = (EditText) findViewById(R.id.my_currency_postfix_edittext);
    }

    /**
     * Both fields are overwritten together, so passing the current value keeps a side unchanged.
     */
    public void setCurrencyFormat(final String prefix, final String postfix) {
        prefixEditText.setText(prefix);
        postfixEditText.setText(postfix);
    }
}
