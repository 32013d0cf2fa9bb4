/*
 * Forwards a tap on a calculation history row to HistoryAdapter.onCalcHistoryClick, passing the
 * adapter, the row and the three strings captured when the listener was built.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;

public final class CalcHistoryClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryAdapter owner;
    public final String name;
    public final String value;
    public final CalcHistoryTable$CalcHistoryRow row;
    public final String extra;

    public CalcHistoryClickListener(HistoryAdapter owner, String name, String value, CalcHistoryTable$CalcHistoryRow row, String extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.name = name;
        this.value = value;
        this.row = row;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        // Both branches make the same call, so every mode value behaves alike; the fields are
        // final, so the call always sees the values given to the constructor.
        switch (this.mode) {
            case 0:
                HistoryAdapter.onCalcHistoryClick(this.owner, this.name, this.value, this.row, this.extra);
                return;
            default:
                HistoryAdapter.onCalcHistoryClick(this.owner, this.name, this.value, this.row, this.extra);
                return;
        }
    }
}
