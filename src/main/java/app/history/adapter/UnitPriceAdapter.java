/*
 * Shows the detail rows of one unit-price history entry as editable rows. reloadDetails loads the
 * rows from the database by the history row id and sets the item count. onBindBasicItem fills each
 * row's fields and hides its delete button. It also applies pending focus requests once each.
 * focusPosition and secondaryFocusPosition hold these one-shot targets, and a bind that matches
 * them resets them to -1.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.UnitPriceDetailTable$UnitPriceDetailRow;
import com.bellatia.calc.loan.db.UnitPriceHistoryTable$UnitPriceHistoryRow;

import app.history.DbManager;
import core.DeferredAction;
import app.calc.ui.FragmentKeyListener;
import util.AppUtils;

import java.util.ArrayList;

public final class UnitPriceAdapter extends HeaderFooterAdapter {
    public Context context;
    /**
     * Must be non-null before reloadDetails runs, because its rowId selects the details.
     */
    public UnitPriceHistoryTable$UnitPriceHistoryRow priceHistory;
    public ArrayList details;
    public int itemCount;
    /**
     * Row to focus on its next bind, or -1 for none. It is cleared as soon as that row binds.
     */
    public int focusPosition;
    public int secondaryFocusPosition;
    /**
     * Field used with secondaryFocusPosition: 1 is name, 2 is quantity, 3 is cost. Any other value
     * focuses nothing, but the request is still cleared.
     */
    public int focusField;

    public FragmentKeyListener callback;

    @Override
    public final int getBasicItemCount() {
        // Set by reloadDetails. It equals details.size() only as of the last reload.
        return this.itemCount;
    }

    @Override
    public final int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderView(RecyclerView parent) {
        return null;
    }

    @Override
    public final void onCreateFooterView() {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateBasicItemView(RecyclerView parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View detailRowView = inflater.inflate(R.layout.layout_unitprice_list_item,
                parent, false);
        return new UnitPriceRowHolder(this, detailRowView);
    }

    @Override
    public final void onBindHeaderView(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void onBindFooterView() {
    }

    @Override
    public final void onBindBasicItem(RecyclerView.ViewHolder holder, int position) {
        final UnitPriceDetailTable$UnitPriceDetailRow row = (UnitPriceDetailTable$UnitPriceDetailRow)this.details.get(position);
        final UnitPriceRowHolder unitPriceRowHolder = (UnitPriceRowHolder) holder;
        // Binds the name, unit, category and price fields into the name, cost, quantity and price
        // boxes, in that order. setText also fires the text watchers attached in
        // UnitPriceRowHolder.
        unitPriceRowHolder.nameEditText.setText(row.name);
        unitPriceRowHolder.costEditText.setText(row.unit);
        unitPriceRowHolder.qtyEditText.setText(row.category);
        // INVISIBLE hides the button but keeps its space, so the row layout does not shift.
        unitPriceRowHolder.deleteButton.setVisibility(View.INVISIBLE);
        // The price is shown with 2 decimals.
        unitPriceRowHolder.priceEditText.setText(AppUtils.formatDecimal(row.price, 2));

        // Focus is requested at once, and a DeferredAction is posted to run after the current
        // layout pass. Clearing the position means a later rebind of the same row does not take
        // focus again.
        if (this.focusPosition != -1 && position == this.focusPosition) {
            unitPriceRowHolder.nameEditText.requestFocus();
            unitPriceRowHolder.nameEditText.post(new
                            DeferredAction(17
                                    , this, unitPriceRowHolder));
            this.focusPosition = -1;
        }

        // Checked after the first request. If both point at the same row, this one may move focus
        // to another field.
        if (this.secondaryFocusPosition != -1 && position == this.secondaryFocusPosition) {
            if (this.focusField == 1) {
                unitPriceRowHolder.nameEditText.requestFocus();
            } else if (this.focusField == 2) {
                unitPriceRowHolder.qtyEditText.requestFocus();
            } else if (this.focusField == 3) {
                unitPriceRowHolder.costEditText.requestFocus();
            }

            this.secondaryFocusPosition = -1;
        }
    }

    @Override
    public final boolean hasHeader() {
        return false;
    }

    @Override
    public final void updateLoadMoreState() {
    }

    public final void reloadDetails() {
        // Replaces the list with a fresh query result. The adapter is not notified here, so the
        // caller must request a redraw.
        this.details = DbManager.getUnitPriceInstance(this.context)
                .getUnitPriceDetails(priceHistory.rowId);
        this.itemCount = this.details.size();
    }
}
