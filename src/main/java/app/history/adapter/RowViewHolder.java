/*
 * Plain holder caching a row's root view, two linear sections and two text views.
 */
package app.history.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RowViewHolder {
    public View view;
    public LinearLayout layoutFirst;
    public LinearLayout layoutSecond;
    public TextView textFirst;
    public TextView textSecond;
}
