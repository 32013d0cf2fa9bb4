/*
 * Holder for one editable unit-price row. The constructor looks up the name, cost, quantity and
 * price boxes and the delete button, and attaches their listeners. Listeners are attached once per
 * holder, not on each bind. They therefore work from the holder and adapter and look up the
 * current row when an event arrives.
 */
package app.history.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;

public final class UnitPriceRowHolder extends RecyclerView.ViewHolder {
    public final UnitPriceAdapter parentAdapter;
    public final EditText nameEditText;
    public final EditText costEditText;
    public final EditText qtyEditText;
    public final EditText priceEditText;
    public final ImageButton deleteButton;

    public UnitPriceRowHolder(UnitPriceAdapter parentAdapter, View itemView) {
        super(itemView);
        this.parentAdapter = parentAdapter;

        // Each of these ids must exist in layout_unitprice_list_item. A missing id leaves a null
        // field, and the listener calls that follow would fail.
        nameEditText = (EditText) itemView.findViewById(R.id.name_edittext);
        costEditText = (EditText) itemView.findViewById(R.id.cost_edittext);
        qtyEditText = (EditText) itemView.findViewById(R.id.qty_edittext);
        priceEditText = (EditText) itemView.findViewById(R.id.price_edittext);
        deleteButton = (ImageButton) itemView.findViewById(R.id.del_button);

        // The index passed to EditFocusListener marks the box: 0 is name, 1 is cost, 2 is
        // quantity. The price box gets no listeners.
        nameEditText.setOnFocusChangeListener(new EditFocusListener(this, 0));
        nameEditText.addTextChangedListener(new NumberFormatTextWatcher(this
                , parentAdapter, 1));
        costEditText.setOnFocusChangeListener(new EditFocusListener(this, 1));
        // The touch listeners mark cost with 0 and quantity with 1. Their price watchers take the
        // same 0 and 1 and are given the box they watch.
        costEditText.setOnTouchListener(new FieldTouchListener(0, this, parentAdapter));
        costEditText.addTextChangedListener(new PriceInputWatcher(this, costEditText,
                0));
        qtyEditText.setOnFocusChangeListener(new EditFocusListener(this, 2));
        // Only the quantity box reacts to the keyboard's Next action. That is where the last row
        // adds a new one.
        qtyEditText.setOnEditorActionListener(new UnitPriceEditorListener(this));
        qtyEditText.setOnTouchListener(new FieldTouchListener(1, this, parentAdapter));
        qtyEditText.addTextChangedListener(new PriceInputWatcher(this, qtyEditText,
                1));
        // Mode 3 of ActionClickListener with the adapter. onBindBasicItem sets this button to
        // INVISIBLE.
        deleteButton.setOnClickListener(new ActionClickListener(3, this, parentAdapter));
    }
}
