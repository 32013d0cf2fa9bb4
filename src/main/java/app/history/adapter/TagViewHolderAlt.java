/*
 * A plain holder with the same fields as TagViewHolder: side and text layouts, a tag FlowLayout,
 * and title and subtitle views.
 */
package app.history.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class TagViewHolderAlt {
    public View rootView;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public LinearLayout textLayout;
    public FlowLayout tagFlowLayout;
    public TextView titleTextView;
    public TextView subtitleTextView;
}
