/*
 * View holder for one shopping-list row. It finds the checkbox, name, price and quantity fields,
 * the overflow button, and the breakdown views for original price, discount, tax and final amount
 * once. It attaches text watchers to the three edit fields at creation. highlight and unhighlight,
 * from Highlightable, switch the row background between a dim white and transparent, using the
 * adapter's context to resolve colors.
 */
package app.history.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.control.MyEditText;

import compat.ContextColors;
import touch.Highlightable;

public final class ShoppingItemHolder extends RecyclerView.ViewHolder implements Highlightable {

    /**
     * Hides ViewHolder.itemView with a field of the same name; both refer to v once the
     * constructor has run.
     */
    public final View itemView;
    public final CheckBox checkBox;
    public final EditText nameEdit;
    public final MyEditText priceEdit;
    public final MyEditText qtyEdit;
    public final ImageButton overflowButton;
    public final ViewGroup moreLayout;
    public final TextView originalPriceDesc;
    public final TextView taxAmountDesc;
    public final TextView discountMinusDesc;
    public final TextView originalPrice;
    public final TextView taxAmount;
    public final TextView discountMinus;
    public final TextView discountFinal;

    /**
     * Owning adapter: it supplies the context for highlight colors and is passed to the name
     * watcher.
     */
    public final ShoppingListAdapter adapter;

    public ShoppingItemHolder(ShoppingListAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        checkBox = v.findViewById(R.id.checkbox);
        nameEdit = v.findViewById(R.id.name_edittext);
        priceEdit = v.findViewById(R.id.price_edittext);
        qtyEdit = v.findViewById(R.id.qty_edittext);
        ImageButton reorderButton = v.findViewById(R.id.reorder_button);
        overflowButton = v.findViewById(R.id.overflow_button);
        moreLayout = v.findViewById(R.id.more_layout);
        originalPriceDesc = v.findViewById(R.id.original_price_desc_textview);
        discountMinusDesc = v.findViewById(R.id.discount_minus_desc_textview);
        taxAmountDesc = v.findViewById(R.id.tax_amount_desc_textview);
        TextView discountFinalDesc = v.findViewById(R.id.discount_final_desc_textview);
        originalPrice = v.findViewById(R.id.original_price_textview);
        discountMinus = v.findViewById(R.id.discount_minus_textview);
        taxAmount = v.findViewById(R.id.tax_amount_textview);
        discountFinal = v.findViewById(R.id.discount_final_textview);

        itemView = v;

        // Watchers are added once here, not on each bind, because addTextChangedListener adds to a
        // list; adding them per bind would stack duplicates on a recycled holder.
        nameEdit.addTextChangedListener(new NumberFormatTextWatcher(this, adapter, 0));
        // Price and quantity fields get separate number watchers; the 16 and 10 are passed through
        // to ShoppingDetailTextWatcher unchanged.
        priceEdit.addTextChangedListener(new ShoppingDetailTextWatcher(this, priceEdit, 16, 0));
        qtyEdit.addTextChangedListener(new ShoppingDetailTextWatcher(this, qtyEdit, 10, 1));
    }

    @Override
    public void highlight() {
        itemView.setBackgroundColor(ContextColors.getColor(adapter.context, R.color.dim_white_weak));
    }

    @Override
    public void unhighlight() {
        itemView.setBackgroundColor(ContextColors.getColor(adapter.context, R.color.transparent));
    }
}
