/*
 * Opens a VAT history entry when its view is tapped, by calling HistoryAdapter.openVatHistory with
 * the row and name captured at construction.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.VatHistoryTable$VatHistoryRow;

public final class VatHistoryClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryAdapter host;
    public final VatHistoryTable$VatHistoryRow row;
    public final String name;

    /**
     * The row and name are bound once, so each history item needs its own listener.
     */
    public VatHistoryClickListener(HistoryAdapter historyAdapter, VatHistoryTable$VatHistoryRow vatHistoryTable$VatHistoryRow, String str, int i) {
        this.mode = i;
        this.host = historyAdapter;
        this.row = vatHistoryTable$VatHistoryRow;
        this.name = str;
    }

    @Override
    public final void onClick(View view) {
        // Each mode value, 0, 1 or any other, ends in the same call with the same arguments.
        switch (this.mode) {
            case 0:
                HistoryAdapter.openVatHistory(this.host, this.row, this.name);
                return;
            case 1:
                HistoryAdapter.openVatHistory(this.host, this.row, this.name);
                return;
            default:
                HistoryAdapter.openVatHistory(this.host, this.row, this.name);
                return;
        }
    }
}
