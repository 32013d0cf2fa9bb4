/*
 * Runs one of several click actions, chosen by the type fixed at construction, and casts the
 * shared target and item fields to what that type expects. Type 0 opens a currency item menu.
 * Types 1 and 2 record the clicked row as the widget list adapter's selection and tell its
 * settings activity. Any other type deletes a unit-price detail row and updates the list.
 */
package app.history.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.db.MenuTable$MenuRow;
import com.bellatia.calc.loan.db.UnitPriceDetailTable$UnitPriceDetailRow;
import com.bellatia.calc.loan.ui.activity.DdayWidgetSettingsStep1Activity;
import com.bellatia.calc.loan.ui.activity.ShortcutWidgetSettingsActivity;

import java.util.Objects;

import app.calc.ui.CurrencyItem;
import app.calc.ui.UnitPriceFragment;
import app.history.DbManager;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * This is a holder or an adapter, depending on type. Its runtime class must match the type, or
     * the cast in onClick fails.
     */
    public final Object target;
    public final Object item;
    public final int type;

    public ActionClickListener(int type, Object target, Object item) {
        this.type = type;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                CurrencyListAdapter.showItemMenu((CurrencyListAdapter) target, (CurrencyItem) item);
                break;
            case 1: {
                // The row id becomes the adapter's selection before the activity is notified, so
                // the activity already sees the new choice.
                DdayTable$DdayRow item = (DdayTable$DdayRow) this.item;
                ((WidgetListAdapter) target).selectedIndex = item.rowId;
                if (((WidgetListAdapter) target).listener != null) {
                    Objects.toString(item);
                    DdayWidgetSettingsStep1Activity activity = (DdayWidgetSettingsStep1Activity) ((WidgetListAdapter) target).listener.delegate;
                    activity.onDdaySelected();
                }
                break;
            }
            // This works like type 1, but for a menu row, which is also passed to the activity.
            case 2: {
                MenuTable$MenuRow row = (MenuTable$MenuRow) item;
                ((WidgetListAdapter) target).selectedIndex = row.rowId;
                if (((WidgetListAdapter) target).listener != null) {
                    ShortcutWidgetSettingsActivity activity = (ShortcutWidgetSettingsActivity) ((WidgetListAdapter) target).listener.delegate;
                    activity.onMenuSelected(row);
                }
                break;
            }
            default: {
                final UnitPriceRowHolder holder = (UnitPriceRowHolder) target;
                int position = holder.getBindingAdapterPosition();
                // NO_POSITION means the holder is no longer bound, so nothing is deleted or
                // notified.
                if (position != RecyclerView.NO_POSITION) {
                    UnitPriceAdapter adapter = holder.parentAdapter;
                    if (adapter.callback != null) {
                        UnitPriceFragment fragment = (UnitPriceFragment) adapter.callback.fragment;
                        // The fragment's details list is indexed by the same adapter position, so
                        // this is the row shown in the clicked holder.
                        UnitPriceDetailTable$UnitPriceDetailRow row = fragment.details.get(position);
                        DbManager.getUnitPriceManager(fragment.activity).deleteUnitPriceDetail(fragment.activity, row.rowId, row.count);
                        fragment.updateResults();
                        fragment.adapter.reloadDetails();
                    }

                    // Focus moves to the row that slid into this slot, or to the row above when
                    // the last row was removed. For example, position 2 with itemCount 2 gives
                    // focus 1.
                    if (position >= adapter.itemCount) {
                        adapter.secondaryFocusPosition = position - 1;
                    } else {
                        adapter.secondaryFocusPosition = position;
                    }
                    // The removal is announced first so RecyclerView animates the gap, and then
                    // the focused row is redrawn.
                    adapter.notifyItemRangeRemoved(position, 1);
                    adapter.notifyItemRangeChanged(adapter.secondaryFocusPosition, 1, null);
                }
            }
        }
    }
}
