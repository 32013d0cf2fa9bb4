/*
 * Runnable with two jobs chosen by type. Type 0 sets the keypad's clear button state from the
 * focused input. Any other type builds a CSV with LoanFragment.buildCsv and posts a ResultTask
 * carrying it to the UI thread. LoanKeypadCallbacks runs that second job on a new Thread.
 */
package app.calc.ui;

public final class LoanFragmentTask implements Runnable {
    
    public LoanFragmentTask(LoanFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        switch(this.type) {
            case 0: {
                // The state is 1 only when the focused field has text; an empty focused field, or
                // no focus, leaves 0, which LoanKeypadCallbacks.accepts treats as clear-all.
                // Example: with the period field focused and empty the state is 0, so the next
                // CLEAR wipes all four fields.
                boolean result = false;
                if ((this.fragment.principalEdit != null) && (this.fragment.principalEdit.isFocused()) && (this.fragment.principalEdit.length() != 0)) {
                    result = true;
                }

                if ((this.fragment.periodEdit != null) && (this.fragment.periodEdit.isFocused())) {
                    result = true;
                    if (this.fragment.periodEdit.length() == 0) {
                        result = false;
                    }
                }

                if ((this.fragment.interestRateEdit != null) && (this.fragment.interestRateEdit.isFocused())) {
                    result = true;
                    if (this.fragment.interestRateEdit.length() == 0) {
                        result = false;
                    }
                }

                if ((this.fragment.interestOnlyPeriodEdit != null) && (this.fragment.interestOnlyPeriodEdit.isFocused())) {
                    result = true;
                    if (this.fragment.interestOnlyPeriodEdit.length() == 0) {
                        result = false;
                    }
                }

                if (this.fragment.keypadView != null) {
                    this.fragment.keypadView.setClearButtonState(result ? 1 : 0);
                }
                break;
            }
            default:
                String data = LoanFragment.buildCsv(this.fragment, 0);
                this.fragment.activity.runOnUiThread(new ResultTask(0, this, data));
                break;
                
        }
    }
    
    public final int type;
    public final LoanFragment fragment;
}
