/*
 * Builds one unit-price result row: each constructor inflates the main item layout into this
 * LinearLayout and caches the container and the name and price text views, which setText fills and
 * setContainerColor recolors.
 */
package com.bellatia.calc.loan.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.loan.R;

import androidx.core.view.ViewCompat;

public class UnitPriceResultMainView extends LinearLayout {

    public TextView nameTextView;
    public TextView priceTextView;
    public ViewGroup container;

    public UnitPriceResultMainView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Every constructor calls this right after super, so the three fields are set before setText
     * or setContainerColor can run. Because the layout is inflated with this view as root, the
     * children are attached directly, and calling it again would add a second copy.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_unitprice_result_main_item, this);

        container = findViewById(R.id.container);
        nameTextView = findViewById(R.id.name_textview);
        priceTextView = findViewById(R.id.price_textview);
    }

    public void setContainerColor(int color) {
        // Only the tint changes: the background drawable from the layout is kept and recolored,
        // and ColorStateList.valueOf gives the same color in every view state.
        ViewCompat.setBackgroundTintList(container, ColorStateList.valueOf(color));
    }

    public void setText(final String name, final String price) {
        nameTextView.setText(name);
        priceTextView.setText(price);
    }

    public UnitPriceResultMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UnitPriceResultMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
