/*
 * Long-press handler for one fuel history row. It runs the same HistoryAdapter.handleFuelRowClick
 * as a normal tap, with the adapter, the row and the date text fixed at construction.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.FuelHistoryTable$FuelHistoryRow;

public final class FuelHistoryLongClickListener implements View.OnLongClickListener {
    public FuelHistoryLongClickListener(HistoryAdapter presenter, FuelHistoryTable$FuelHistoryRow row, String dateText, int mode) {
        this.presenter = presenter;
        this.row = row;
        this.dateText = dateText;
        this.mode = mode;
    }

    public final HistoryAdapter presenter;
    public final FuelHistoryTable$FuelHistoryRow row;
    public final String dateText;
    // Variant selector; every variant is handled the same way.
    public final int mode;

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                HistoryAdapter.handleFuelRowClick(presenter, row, dateText);
                // Returning true marks the long press as consumed, so Android does not also fire a
                // click on that view when the finger lifts.
                return true;
            case 1:
                HistoryAdapter.handleFuelRowClick(presenter, row, dateText);
                return true;
            default:
                HistoryAdapter.handleFuelRowClick(presenter, row, dateText);
                return true;
        }
    }
}
