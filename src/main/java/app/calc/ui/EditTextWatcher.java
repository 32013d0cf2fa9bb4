/*
 * Watches a text field on a D-day edit screen and writes each edit straight into the screen's
 * current DdayTable$DdayRow. After writing, it persists the row through RowCache's D-day cache.
 * Mode 0 edits the memo, mode 1 edits plusDay, and any other mode edits minusDay. If the row is
 * null, every mode ignores the edit.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import app.history.RowCache;

public final class EditTextWatcher implements TextWatcher {
    public final int mode;
    public final DdayEditFragment owner;

    public EditTextWatcher(DdayEditFragment ddayEditFragment, int i) {
        this.mode = i;
        this.owner = ddayEditFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        DdayEditFragment ddayEditFragment = this.owner;
        switch (this.mode) {
            case 0:
                DdayTable$DdayRow ddayRow = ddayEditFragment.ddayRow;
                // The memo is saved only when the text actually differs, so re-setting the same
                // text causes no write. A real change also sets needsRefresh on the fragment.
                if (ddayRow != null && !ddayRow.memo.equals(charSequence.toString())) {
                    ddayEditFragment.ddayRow.memo = charSequence.toString();
                    RowCache.getDdayCache(ddayEditFragment.context).updateDdayRow(ddayEditFragment.context, ddayEditFragment.ddayRow);
                    ddayEditFragment.needsRefresh = true;
                    return;
                }
                return;
            case 1:
                DdayTable$DdayRow ddayRow2 = ddayEditFragment.ddayRow;
                if (ddayRow2 != null) {
                    // An empty field stores 0, because Integer.parseInt would throw on an empty
                    // string. For example, "" gives 0 and "15" gives 15.
                    ddayRow2.plusDay = charSequence.toString().length() != 0 ? Integer.parseInt(charSequence.toString()) : 0;
                    RowCache.getDdayCache(ddayEditFragment.context).updateDdayRow(ddayEditFragment.context, ddayEditFragment.ddayRow);
                    // Changing the day offset alters the computed dates, so the results are
                    // recalculated right after the row is saved.
                    ddayEditFragment.updateDateResults();
                    return;
                }
                return;
            // Same as mode 1, but it writes minusDay.
            default:
                DdayTable$DdayRow ddayRow3 = ddayEditFragment.ddayRow;
                if (ddayRow3 != null) {
                    ddayRow3.minusDay = charSequence.toString().length() != 0 ? Integer.parseInt(charSequence.toString()) : 0;
                    RowCache.getDdayCache(ddayEditFragment.context).updateDdayRow(ddayEditFragment.context, ddayEditFragment.ddayRow);
                    ddayEditFragment.updateDateResults();
                    return;
                }
                return;
        }
    }
}
