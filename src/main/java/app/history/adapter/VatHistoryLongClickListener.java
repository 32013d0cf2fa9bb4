/*
 * Opens a VAT history entry on a long press through HistoryAdapter.openVatHistory. It returns true
 * so the press is consumed and no tap follows.
 */
package app.history.adapter;

import android.view.View;

import com.bellatia.calc.loan.db.VatHistoryTable$VatHistoryRow;

public final class VatHistoryLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final HistoryAdapter host;
    public final VatHistoryTable$VatHistoryRow row;
    public final String name;

    /**
     * The adapter, row and name are fixed at creation, so each bound item needs its own instance.
     */
    public VatHistoryLongClickListener(HistoryAdapter historyAdapter, VatHistoryTable$VatHistoryRow vatHistoryTable$VatHistoryRow, String str, int i) {
        this.mode = i;
        this.host = historyAdapter;
        this.row = vatHistoryTable$VatHistoryRow;
        this.name = str;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Every mode value makes the same call, and each branch reports the press as handled.
        switch (this.mode) {
            case 0:
                HistoryAdapter.openVatHistory(this.host, this.row, this.name);
                return true;
            case 1:
                HistoryAdapter.openVatHistory(this.host, this.row, this.name);
                return true;
            default:
                HistoryAdapter.openVatHistory(this.host, this.row, this.name);
                return true;
        }
    }
}
