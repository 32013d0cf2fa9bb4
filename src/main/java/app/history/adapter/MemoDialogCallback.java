/*
 * Completes the memo actions that SizeMemoMenuListener starts for one size-chart cell. onInput
 * saves the typed text as a new memo row, and onConfirm deletes the cell's existing memo row after
 * the user confirms. Both read the adapter, the cell indices and the memo row from the parent
 * listener and write through the shared size HistoryCache. Both then call updateBounds so the
 * table redraws.
 */
package app.history.adapter;

import android.content.Context;

import app.dialog.DialogCallback;
import app.dialog.InputDialogCallback;
import size.Gender;
import size.SizeCategory;
import app.util.SizeUtils;
import app.history.HistoryCache;

import com.bellatia.calc.loan.db.SizeHistoryTable$SizeHistoryRow;

public final class MemoDialogCallback implements InputDialogCallback, DialogCallback {
    public final SizeMemoMenuListener parent;
    public MemoDialogCallback(SizeMemoMenuListener parent, int mode) {
        this.parent = parent;
    }

    @Override
    public void onInput(String memo) {
        SizeChartAdapter owner = this.parent.owner;
        Context appContext = owner.appContext;
        Gender gender = owner.displayType;
        SizeCategory category = owner.genderType;
        String sizeKey;
        HistoryCache sizeCache;
        SizeHistoryTable$SizeHistoryRow row;
        sizeKey = SizeUtils.getSizeKey(SizeUtils.getSizeTables(gender, category), this.parent.itemIndex);

        sizeCache = HistoryCache.getSizeInstance(appContext);
        row = new SizeHistoryTable$SizeHistoryRow();
        // Dimension 2 marks a memo row, while SizeChartAdapter stores its selection as dimension
        // 1. The cell is identified by gender, category, group index in count and size key in
        // label.
        row.dimension = 2;
        row.sizeKind = gender;
        row.unitKind = category;
        row.count = this.parent.groupIndex;
        row.label = sizeKey;
        row.memo = memo;
        sizeCache.addSize(appContext, row);
        this.parent.owner.updateBounds();
    }

    @Override
    public void onConfirm() {
        SizeMemoMenuListener menuListener = this.parent;
        Context appContext = menuListener.owner.appContext;
        // memoRow is non-null here because the delete item is shown only when a memo row exists.
        int rowId = menuListener.memoRow.rowId;
        HistoryCache.getSizeInstance(appContext).removeRow(appContext, rowId);
        menuListener.owner.updateBounds();
    }


    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }

}
