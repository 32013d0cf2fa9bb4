/*
 * Plain holder with public mutable fields for the views of one editable row, with its input, sign
 * view and labels; every field starts as null.
 */
package app.history.adapter;

import android.view.View;
import android.widget.TextView;

import com.bellatia.calc.loan.ui.control.CalcEditText;
import com.bellatia.calc.loan.ui.control.MyTextView;

public final class EditRowHolder {
    public View view;
    public TextView label1;
    public MyTextView sign;
    public CalcEditText input;
    public TextView label2;
    public TextView label3;
}
