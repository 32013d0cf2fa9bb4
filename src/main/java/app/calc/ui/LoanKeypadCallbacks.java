/*
 * Receives keypad keys for LoanFragment and the choices from its export dialogs. accepts decides
 * how each key reaches the four loan input fields, covering clear-all, calculation and the ignored
 * decimal point, then asks the fragment to update. onItemSelected either shares a CSV built on a
 * worker thread or asks for a file name. onInput hands that name to a ResultTask on another worker
 * thread.
 */
package app.calc.ui;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import app.dialog.InputDialogCallback;
import app.dialog.ListDialogCallback;
import app.misc.DateTime;
import util.AppUtils;
import prefs.PrefUtils;

public final class LoanKeypadCallbacks implements ListDialogCallback, InputDialogCallback, KeyFilter {

    public LoanKeypadCallbacks(LoanFragment fragment, int type) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
    }
    
    @Override
    public final boolean accepts(CalcKey key) {
        // When clearButtonState is 0 ("AC"), CLEAR wipes all four fields instead of acting on the
        // focused one.
        if ((key == CalcKey.CLEAR) && (this.fragment.keypadView.clearButtonState == 0)) {
            // 전체 지우기 버튼일때
            this.fragment.principalEdit.clearText();
            this.fragment.periodEdit.clearText();
            this.fragment.interestRateEdit.clearText();
            this.fragment.interestOnlyPeriodEdit.clearText();
            return true;
        } else if (key == CalcKey.DEL && ((MainActivity) this.fragment.activity).isRightDrawerOpen()) {
            return false;
        }

        if (key == CalcKey.RESULT) {
            // 자동계산 키
            this.fragment.calculateLoan(true, PrefUtils.getCalcOption(this.fragment.appContext));
            return true;
        }

        // These focus checks are separate ifs, not else-ifs, so one key reaches every field that
        // reports focus.
        if (this.fragment.interestOnlyPeriodEdit.isFocused()) {
            if (key == CalcKey.DOT) {
                return true; // 점은 무시함.
            }
            this.fragment.interestOnlyPeriodEdit.setKey(key, this.fragment);
        }

        if (this.fragment.principalEdit.isFocused()) {
            this.fragment.principalEdit.setKey(key, this.fragment);
        }

        if (this.fragment.periodEdit.isFocused()) {
            if (key == CalcKey.DOT) {
                return true; // 점은 무시함.
            }
            this.fragment.periodEdit.setKey(key, this.fragment);
        }
        if (this.fragment.interestRateEdit.isFocused()) {
            this.fragment.interestRateEdit.setKey(key, this.fragment);
        }

        // Runs for every key that gets past the checks above, whichever field took it.
        this.fragment.postUpdate();

        return true;
    }

    @Override
    public final void onItemSelected(int position) {
        // Position 0 shares the CSV directly; any other position first asks for a file name.
        if (position == 0) {
            // Type 1 makes LoanFragmentTask build the CSV off the UI thread.
            new Thread(new LoanFragmentTask(this.fragment, 1)).start();
        } else {
            // The suggested name is loan_amort_ followed by the current year, month and day joined
            // by underscores.
            String fileName = "loan_amort_" + new DateTime().format("yyyy_MM_dd");
            AppUtils.showInputDialog(this.fragment.activity, this.fragment.getString(R.string.csv_filename), fileName, null, 256,
                    this.fragment.getString(android.R.string.ok), this.fragment.getString(android.R.string.cancel),
                    new LoanKeypadCallbacks(this.fragment, 1));
        }
    }

    @Override
    public final void onInput(String input) {
        // The entered file name goes to ResultTask type 2 on a new thread, off the UI thread.
        new Thread(new ResultTask(2, this, input)).start();
    }

    public final LoanFragment fragment;
}
