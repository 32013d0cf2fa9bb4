/*
 * One handler is built per opened menu and holds the adapter, the tapped row and its shareable
 * text. The chosen index goes either to an adapter action or to the memo editor. Because row is
 * held as Object, every cast depends on kind matching the row's table type. A mismatch throws
 * ClassCastException when an entry is tapped, not when the handler is built.
 */
package app.history.adapter;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;
import com.bellatia.calc.loan.db.DiscountHistoryTable$DiscountHistoryRow;
import com.bellatia.calc.loan.db.FuelHistoryTable$FuelHistoryRow;
import com.bellatia.calc.loan.db.HealthHistoryTable$HealthHistoryRow;
import com.bellatia.calc.loan.db.InterestHistoryTable$InterestHistoryRow;
import com.bellatia.calc.loan.db.LoanHistoryTable$LoanHistoryRow;
import com.bellatia.calc.loan.db.PercentHistoryTable$PercentHistoryRow;
import com.bellatia.calc.loan.db.SalaryHistoryTable$SalaryHistoryRow;
import com.bellatia.calc.loan.db.TimeHistoryTable$TimeHistoryRow;

import app.calc.ui.FragmentKeyListener;
import app.dialog.ListDialogCallback;
import app.support.RequestCallback;

import util.AppUtils;
/**
 * Handles the history row menu of the calculator panes. The kind picks the pane: 21 calculator,
 * 22 discount, 23 fuel, 24 health, 25 interest, 26 loan, 27 percent, 28 salary, 29 time.
 *
 * Calculator and time menus: 0 memo, 1 insert as expression, 2 insert as answer, 3 copy,
 * 4 delete. The other menus: 0 memo, 1 send to calc, 2 copy, 3 send, 4 delete, 5 delete all.
 */
public final class HistoryMenuHandler implements ListDialogCallback {
    /**
     * The adapter supplies the activity, the listener, and the copy, share and delete actions that
     * each entry ends in.
     */
    public final HistoryAdapter adapter;
    public final Object row;
    /**
     * This text is copied or sent exactly as given; the menu never rebuilds it from the row.
     */
    public final String share;
    public final int kind;

    public HistoryMenuHandler(HistoryAdapter adapter, Object row, String share, int kind) {
        this.adapter = adapter;
        this.row = row;
        this.share = share;
        this.kind = kind;
    }

    /**
     * Backing out of the menu leaves everything as it was.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onItemSelected(int index) {
        // Calculator and time rows get the five-entry menu, so their indexes mean different
        // things: index 3 there is copy, not send.
        if (kind == 21 || kind == 29) {
            switch (index) {
                case 0:
                    editMemo();
                    break;
                case 1:
                case 2:
                    // 1 inserts the stored expression, 2 the stored result.
                    if (kind == 21) {
                        // Subtracting 1 maps entries 1 and 2 to 0 and 1; for example, tapping
                        // insert-as-answer (2) passes 1.
                        HistoryAdapter.applyCalcRow(adapter, (CalcHistoryTable$CalcHistoryRow) row, index - 1);
                    } else {
                        HistoryAdapter.applyTimeRow(adapter, (TimeHistoryTable$TimeHistoryRow) row, index - 1);
                    }
                    break;
                case 3:
                    adapter.copyToClipboard(share);
                    break;
                case 4:
                    // Delete hands the row id to the adapter's own selection path, the same call
                    // the other menus make at index 4.
                    adapter.onItemSelected(rowId());
                    break;
                default:
                    break;
            }
            return;
        }
        switch (index) {
            case 0:
                editMemo();
                break;
            case 1: {
                // mListener may be null, and then send-to-calc does nothing.
                FragmentKeyListener listener = adapter.mListener;
                if (listener != null) {
                    listener.loadHistoryRow(rowId());
                }
                break;
            }
            case 2:
                adapter.copyToClipboard(share);
                break;
            case 3:
                adapter.shareText(share);
                break;
            case 4:
                adapter.onItemSelected(rowId());
                break;
            case 5:
                // Delete all passes no row, so it works the same for every kind.
                adapter.onSelectionCleared();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the memo dialog (at most 50 characters); the RequestCallback kind names the table
     * the edited memo is written to.
     */
    public final void editMemo() {
        String memo;
        int memoKind;
        // Each kind maps to its own memo kind, from 21 to 8 and 22 to 11 through 29 to 18. Any
        // kind not listed, including 29, falls to the time table.
        switch (kind) {
            case 21:
                memo = ((CalcHistoryTable$CalcHistoryRow) row).memo;
                memoKind = 8;
                break;
            case 22:
                memo = ((DiscountHistoryTable$DiscountHistoryRow) row).memo;
                memoKind = 11;
                break;
            case 23:
                memo = ((FuelHistoryTable$FuelHistoryRow) row).memo;
                memoKind = 12;
                break;
            case 24:
                memo = ((HealthHistoryTable$HealthHistoryRow) row).memo;
                memoKind = 13;
                break;
            case 25:
                memo = ((InterestHistoryTable$InterestHistoryRow) row).memo;
                memoKind = 14;
                break;
            case 26:
                memo = ((LoanHistoryTable$LoanHistoryRow) row).memo;
                memoKind = 15;
                break;
            case 27:
                memo = ((PercentHistoryTable$PercentHistoryRow) row).memo;
                memoKind = 16;
                break;
            case 28:
                memo = ((SalaryHistoryTable$SalaryHistoryRow) row).memo;
                memoKind = 17;
                break;
            default:
                memo = ((TimeHistoryTable$TimeHistoryRow) row).memo;
                memoKind = 18;
                break;
        }
        // The current memo pre-fills the input. RequestCallback receives the adapter and the row,
        // so the entered text is tied to this row.
        AppUtils.showInputDialog(adapter.mActivity, adapter.mActivity.getString(R.string.menu_set_memo), memo, null, 50,
                adapter.mActivity.getString(android.R.string.ok), adapter.mActivity.getString(android.R.string.cancel),
                new RequestCallback(memoKind, adapter, row));
    }

    /**
     * Follows the same kind-to-table mapping as editMemo, including the fall-through to the time
     * row. The id feeds the delete and send-to-calc entries.
     */
    public final int rowId() {
        switch (kind) {
            case 21:
                return ((CalcHistoryTable$CalcHistoryRow) row).rowId;
            case 22:
                return ((DiscountHistoryTable$DiscountHistoryRow) row).rowId;
            case 23:
                return ((FuelHistoryTable$FuelHistoryRow) row).rowId;
            case 24:
                return ((HealthHistoryTable$HealthHistoryRow) row).rowId;
            case 25:
                return ((InterestHistoryTable$InterestHistoryRow) row).rowId;
            case 26:
                return ((LoanHistoryTable$LoanHistoryRow) row).rowId;
            case 27:
                return ((PercentHistoryTable$PercentHistoryRow) row).rowId;
            case 28:
                return ((SalaryHistoryTable$SalaryHistoryRow) row).rowId;
            default:
                return ((TimeHistoryTable$TimeHistoryRow) row).rowId;
        }
    }
}
