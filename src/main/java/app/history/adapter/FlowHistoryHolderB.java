/*
 * Holds public, initially null references to one history row's views, with a FlowLayout for tags.
 * The fields match FlowHistoryHolder exactly.
 */
package app.history.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class FlowHistoryHolderB {
    public View rootView;
    public TextView titleText;
    public TextView valueText;
    public LinearLayout dateLayout;
    public LinearLayout memoLayout;
    public LinearLayout amountLayout;
    public FlowLayout tagLayout;
}
