/*
 * Holds public, initially null references to one input row: its label, CalcEditText input, unit
 * text and hint text.
 */
package app.history.adapter;

import android.view.View;
import android.widget.TextView;

import com.bellatia.calc.loan.ui.control.CalcEditText;

public final class InputRowHolder {
    public View rootView;
    public TextView labelText;
    public CalcEditText inputEdit;
    public TextView unitText;
    public TextView hintText;
}
