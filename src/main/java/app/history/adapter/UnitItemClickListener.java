/*
 * Serves two unrelated clicks, chosen by constructor. The adapter form opens the unit menu for one
 * converted value. The SalaryFragment form shows a message dialog with web links made tappable.
 * owner and data are held as Object and cast back in onClick, so each mode only works with the
 * types its constructor takes.
 */
package app.history.adapter;

import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.View;

import app.calc.ui.SalaryFragment;
import util.AppUtils;

public final class UnitItemClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object data;
    public final String text;

    public UnitItemClickListener(UnitListAdapter owner, UnitValue data, String text) {
        this.mode = 0;
        this.owner = owner;
        this.data = data;
        this.text = text;
    }

    /**
     * In this form, text is the message body and data is the dialog title, the reverse of the
     * argument names' order in the adapter form.
     */
    public UnitItemClickListener(SalaryFragment owner, String text, String data) {
        this.mode = 1;
        this.owner = owner;
        this.text = text;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                UnitListAdapter.showUnitMenu((UnitListAdapter) this.owner, (UnitValue) this.data, this.text);
                return;
            default:
                SpannableString spannableString = new SpannableString(this.text);
                // The flag 1 is Linkify.WEB_URLS, so only web addresses in the text become links.
                Linkify.addLinks(spannableString, 1);
                SalaryFragment salaryFragment = (SalaryFragment) this.owner;
                AppUtils.showMessageDialog(salaryFragment.getParentActivity(), (String) this.data, spannableString,
                        salaryFragment.getString(android.R.string.ok), true);
                return;
        }
    }
}
