/*
 * A plain set of view references for one list row. It has no logic, and whoever builds it must
 * fill in every field.
 */
package app.history.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemViewHolder {
    public ImageView icon;
    public ViewGroup layout;
    public LinearLayout row7;
    public TextView subtitleText;
    public TextView titleText;
    public TextView valueText;
    public TextView extraText;

    public ItemViewHolder() {
    }
}
