/*
 * Plain holder for a row's container, title and icon views.
 */
package app.history.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class IconRowHolder {
    public ViewGroup parentView;
    public TextView titleView;
    public ImageView iconView;
}
