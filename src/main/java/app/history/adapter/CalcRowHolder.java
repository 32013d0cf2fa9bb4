/*
 * Plain holder with public mutable fields for the views of one calculation history row; it does no
 * work itself, and every field starts as null.
 */
package app.history.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class CalcRowHolder {
    public View view;
    public LinearLayout column1;
    public LinearLayout column2;
    public LinearLayout column3;
    public TextView label1;
    public TextView label2;
    public FlowLayout flowLayout;
}
