/*
 * Plain holder that caches the views of one list row: a root view, three linear sections, two text
 * views and a flow layout.
 */
package app.history.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class FlowItemHolder {
    public View view;
    public LinearLayout layoutFirst;
    public LinearLayout layoutSecond;
    public LinearLayout layoutThird;
    public TextView textFirst;
    public TextView textSecond;
    public FlowLayout flowLayout;
}
