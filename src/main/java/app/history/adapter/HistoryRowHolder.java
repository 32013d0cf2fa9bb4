/*
 * Holds public, initially null references to one history row's views. Here the tag container is a
 * plain LinearLayout.
 */
package app.history.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class HistoryRowHolder {
    public View rootView;
    public TextView titleText;
    public TextView valueText;
    public LinearLayout tagLayout;
    public LinearLayout dateLayout;
    public LinearLayout memoLayout;
}
