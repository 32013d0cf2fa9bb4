/*
 * Runs one of four jobs, with kind choosing the job and the types that target and arg must have.
 * Kind 0 shares text from a loan fragment. Kind 2 writes the loan CSV to a data directory, gets a
 * URI for the file and posts a kind 1 task, with itself as target, to the UI thread. That kind 1
 * task then shares the file. Any other kind fills the shopping fragment's sum views from a double
 * array. Since every branch casts target and arg, a caller that pairs a kind with the wrong types
 * gets a ClassCastException.
 */
package app.calc.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.bellatia.calc.loan.R;

import compat.ContextColors;

import app.util.DataDir;
import util.AppUtils;

import text.StringUtils;

import ads.fragment.BaseFragment;

import java.io.File;

public final class ResultTask implements Runnable {
    // Selects which of the tasks in run() is performed.
    public final int kind;
    /**
     * Typed per kind: LoanFragmentTask for 0, the posting ResultTask for 1, LoanKeypadCallbacks
     * for 2 and ClearButtonUpdater otherwise.
     */
    public final Object target;
    /**
     * Typed per kind: share text for 0, the file Uri for 1, the file base name for 2 and a double
     * array of at least seven values otherwise.
     */
    public final Object arg;

    public ResultTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object arg = this.arg;
        switch (kind) {
            case 0: {
                LoanFragment loanFragment = ((LoanFragmentTask) target).fragment;
                AppUtils.shareText(loanFragment.activity, loanFragment.getString(R.string.menu_send_text), (String) arg);
                return;
            }
            case 1: {
                // Reaches the fragment through the kind 2 task that posted this one, because that
                // task's target is the LoanKeypadCallbacks.
                LoanFragment loanFragment = ((LoanKeypadCallbacks) ((ResultTask) target).target).fragment;
                AppUtils.shareFile(loanFragment.activity, loanFragment.getString(R.string.menu_send_csv), (Uri) arg);
                return;
            }
            case 2: {
                LoanKeypadCallbacks loanKeypadCallbacks = (LoanKeypadCallbacks) target;
                BaseFragment baseFragment = loanKeypadCallbacks.fragment;
                Context context = baseFragment.appContext;
                DataDir storage = new DataDir(context, 5);
                // Builds the file path from storage.path and the name in arg, e.g. "x" gives
                // ".../x.csv".
                String path = StringUtils.concat(new StringBuilder().append(storage.path).append("/"), (String) arg, ".csv");
                LoanFragment loanFragment = loanKeypadCallbacks.fragment;
                // The CSV from buildCsv(loanFragment, 1) is written to path. If writeTextFile
                // reports failure, nothing is shared and no task is posted.
                if (AppUtils.writeTextFile(LoanFragment.buildCsv(loanFragment, 1), path)) {
                    File file = new File(path);
                    Uri uri;
                    try {
                        // getUriForFile throws IllegalArgumentException when the file lies outside
                        // the provider's configured paths. The catch then falls back to a plain
                        // file URI so sharing still proceeds.
                        uri = FileProvider.getUriForFile(((LoanKeypadCallbacks) target).fragment.getActivity().getApplicationContext(), "com.bellatia.calc.loan.fileprovider", file);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        uri = Uri.fromFile(file);
                    }
                    // The share is posted to the UI thread, and passing this as target lets the
                    // kind 1 task find the fragment.
                    loanFragment.activity.runOnUiThread(new ResultTask(1, this, uri));
                    return;
                }
                return;
            }
            default: {
                ClearButtonUpdater clearButtonUpdater = (ClearButtonUpdater) target;
                // All updates are skipped when the fragment is detached, because getString and
                // getContext need an attached fragment.
                if (((ShoppingFragment) clearButtonUpdater.owner).isAdded()) {
                    // altFormat is true only when the format type is 2. Both values are passed to
                    // every formatNumber call below.
                    int formatType = AppUtils.getFormatType();
                    boolean altFormat = 2 == AppUtils.getFormatType();
                    ((ShoppingFragment) clearButtonUpdater.owner).sumTextView.setText(AppUtils.formatNumber(((double[]) arg)[1], formatType, altFormat));
                    ShoppingFragment shoppingFragment = (ShoppingFragment) clearButtonUpdater.owner;
                    // Non-negative totals use the yellow colour and negative ones the red, so 0.0
                    // shows yellow and -3.5 shows red.
                    shoppingFragment.sumTextView.setTextColor(ContextColors.getColor(shoppingFragment.getContext(), ((double[]) arg)[1] >= 0.0d ? R.color.highlight_yellow : R.color.calc_keypad_red));
                    // Going by the views filled, the array holds the selected count at 0, then
                    // total, selected total, discount, tax, selected discount and selected tax at
                    // 1 to 6.
                    double selectedCount = ((double[]) arg)[0];
                    if (selectedCount > 0.0d) {
                        ShoppingFragment countFragment = (ShoppingFragment) clearButtonUpdater.owner;
                        // The count is truncated to int for the message, so 2.0 shows 2. A count
                        // of 0 or less hides the selected-sum block.
                        countFragment.selSumTitleTextView.setText(countFragment.getString(R.string.shop_n_item_selected, Integer.valueOf((int) selectedCount)));
                        ((ShoppingFragment) clearButtonUpdater.owner).selSumTextView.setText(AppUtils.formatNumber(((double[]) arg)[2], formatType, altFormat));
                        ShoppingFragment totalFragment = (ShoppingFragment) clearButtonUpdater.owner;
                        totalFragment.selSumTextView.setTextColor(ContextColors.getColor(totalFragment.getContext(), ((double[]) arg)[2] >= 0.0d ? R.color.highlight_yellow : R.color.calc_keypad_red));
                        ((ShoppingFragment) clearButtonUpdater.owner).selSumLayout.setVisibility(View.VISIBLE);
                    } else {
                        ((ShoppingFragment) clearButtonUpdater.owner).selSumLayout.setVisibility(View.GONE);
                    }
                    // The extra row hides only when discount and tax are both zero. Otherwise each
                    // line shows only if its own value is nonzero, so discount 0 with tax 1.5
                    // shows only the tax line.
                    if (((double[]) arg)[3] == 0.0d && ((double[]) arg)[4] == 0.0d) {
                        ((ShoppingFragment) clearButtonUpdater.owner).sumMoreLayout.setVisibility(View.GONE);
                    } else {
                        ((ShoppingFragment) clearButtonUpdater.owner).sumMoreLayout.setVisibility(View.VISIBLE);
                        if (((double[]) arg)[3] == 0.0d) {
                            ((ShoppingFragment) clearButtonUpdater.owner).discountSumLayout.setVisibility(View.GONE);
                        } else {
                            ((ShoppingFragment) clearButtonUpdater.owner).discountSumLayout.setVisibility(View.VISIBLE);
                            ((ShoppingFragment) clearButtonUpdater.owner).discountSumTextView.setText(AppUtils.formatNumber(((double[]) arg)[3], formatType, altFormat));
                        }
                        if (((double[]) arg)[4] == 0.0d) {
                            ((ShoppingFragment) clearButtonUpdater.owner).taxSumLayout.setVisibility(View.GONE);
                        } else {
                            ((ShoppingFragment) clearButtonUpdater.owner).taxSumLayout.setVisibility(View.VISIBLE);
                            ((ShoppingFragment) clearButtonUpdater.owner).taxSumTextView.setText(AppUtils.formatNumber(((double[]) arg)[4], formatType, altFormat));
                        }
                    }
                    // The selected extras follow the same rule as the totals. Each branch returns
                    // early because nothing follows it.
                    if (((double[]) arg)[5] == 0.0d && ((double[]) arg)[6] == 0.0d) {
                        ((ShoppingFragment) clearButtonUpdater.owner).selSumMoreLayout.setVisibility(View.GONE);
                        return;
                    }
                    ((ShoppingFragment) clearButtonUpdater.owner).selSumMoreLayout.setVisibility(View.VISIBLE);
                    if (((double[]) arg)[5] == 0.0d) {
                        ((ShoppingFragment) clearButtonUpdater.owner).selDiscountSumLayout.setVisibility(View.GONE);
                    } else {
                        ((ShoppingFragment) clearButtonUpdater.owner).selDiscountSumLayout.setVisibility(View.VISIBLE);
                        ((ShoppingFragment) clearButtonUpdater.owner).selDiscountSumTextView.setText(AppUtils.formatNumber(((double[]) arg)[5], formatType, altFormat));
                    }
                    if (((double[]) arg)[6] == 0.0d) {
                        ((ShoppingFragment) clearButtonUpdater.owner).selTaxSumLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        ((ShoppingFragment) clearButtonUpdater.owner).selTaxSumLayout.setVisibility(View.VISIBLE);
                        ((ShoppingFragment) clearButtonUpdater.owner).selTaxSumTextView.setText(AppUtils.formatNumber(((double[]) arg)[6], formatType, altFormat));
                        return;
                    }
                }
                return;
            }
        }
    }
}
