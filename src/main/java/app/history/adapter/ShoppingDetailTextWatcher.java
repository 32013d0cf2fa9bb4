/*
 * Saves edits to a shopping row's price or quantity after the base watcher has handled the text;
 * field 0 selects price and any other value selects quantity. A change counts only while that
 * field has focus and the holder has a valid position. The value, without grouping separators, is
 * stored on the row and in the database. Then the row's amounts are rebound and the fragment's
 * details are reloaded.
 */
package app.history.adapter;

import android.text.Editable;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.db.ShoppingDetailTable;
import com.bellatia.calc.loan.ui.control.MyEditText;

import app.history.DbManager;
import app.calc.ui.BaseNumberWatcher;
import util.AppUtils;

final public class ShoppingDetailTextWatcher extends BaseNumberWatcher {

    public final ShoppingItemHolder owner;
    public final int field;

    public ShoppingDetailTextWatcher(ShoppingItemHolder owner, MyEditText editText, int grouping, int field) {
        super(editText, 3, grouping);
        this.field = field;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable text) {
        switch (field) {
            case 0:
                super.afterTextChanged(text);

                // Text set on an unfocused field is ignored, so only typing is saved.
                if (owner.priceEdit.isFocused()) {
                    final ShoppingListAdapter adapter = owner.adapter;
                    final int groupingSep = adapter.controlType;

                    // comma 를 제거해 준다.
                    final String s = text.toString().replace(AppUtils.getGroupingSeparatorString(), "");

                    int position = owner.getBindingAdapterPosition();
                    // If the holder is unbound or its position is past the end of the list,
                    // nothing is saved.
                    if (position != RecyclerView.NO_POSITION && position < adapter.items.size()) {
                        ShoppingDetailTable.ShoppingDetailRow row = (ShoppingDetailTable.ShoppingDetailRow) adapter.items.get(position);

                        // An equal value leaves the switch early and skips the write and reloads.
                        if (row.price.equals(s)) {
                            break;
                        }
                        // The row in adapter.items is changed in place before saving, so the list
                        // and the database hold the same value.
                        row.price = s;
                        DbManager.getInstance(adapter.context).updateShoppingDetail(adapter.context, row);

                        adapter.bindAmounts(owner, row);

                        if (adapter.listController != null) {
                            adapter.listController.fragment.reloadDetails();
                        }
                    }
                }
                break;
            // The quantity path follows the same steps as price, using qtyEdit and row.quantity.
            default:
                super.afterTextChanged(text);

                if (owner.qtyEdit.isFocused()) {
                    final ShoppingListAdapter adapter = owner.adapter;
                    final int groupingSep = adapter.controlType;

                    // comma 를 제거해 준다.
                    final String s = text.toString().replace(AppUtils.getGroupingSeparatorString(), "");

                    int position = owner.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < adapter.items.size()) {
                        ShoppingDetailTable.ShoppingDetailRow row = (ShoppingDetailTable.ShoppingDetailRow) adapter.items.get(position);

                        if (row.quantity.equals(s)) {
                            break;
                        }
                        row.quantity = s;
                        DbManager.getInstance(adapter.context).updateShoppingDetail(adapter.context, row);

                        adapter.bindAmounts(owner, row);

                        if (adapter.listController != null) {
                            adapter.listController.fragment.reloadDetails();
                        }
                    }
                }
                break;
        }
    }
}
