/*
 * Shares the shopping list as text in two hops. Type 0 runs on a worker thread and only reposts a
 * type 1 instance to the UI thread. There the text is built from the fragment's details and passed
 * to AppUtils.shareText under the send-text title.
 */
package app.calc.ui;

import com.bellatia.calc.loan.R;

import util.AppUtils;

public final class ExportRunnable implements Runnable {

    public ExportRunnable(ShoppingFragment fragment, int type)
    {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        switch(this.type) {
            case 0: {
                int i = ShoppingFragment.NONE;
                this.fragment.activity.runOnUiThread(new ExportRunnable(this.fragment, 1));
                break;
            }
            default: {
                int i = ShoppingFragment.NONE;
                AppUtils.shareText(this.fragment.activity, this.fragment.getString(R.string.menu_send_text),
                        AppUtils.buildShoppingText(this.fragment.activity, null, this.fragment.details));
                break;
            }
        }
    }

    public final int type;
    public final ShoppingFragment fragment;
    
}
