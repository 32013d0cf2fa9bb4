/*
 * Holds public, initially null references to one history row's views, with a FlowLayout for tags.
 * Callers fill and read the fields directly.
 */
package app.history.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class FlowHistoryHolder {
    public View rootView;
    public TextView titleText;
    public TextView valueText;
    public LinearLayout dateLayout;
    public LinearLayout memoLayout;
    public LinearLayout amountLayout;
    public FlowLayout tagLayout;
}
