package listener;

import android.content.Context;

import app.calc.ui.BaseDateListener;
import util.AppUtils;

/**
 * Number-changed callback of the home-screen calculator's formula: each change is saved as the
 * last expression (with '.' as the decimal point), which the widget reads back on the next key.
 * Kind 0 is set from onReceive, kind 1 from onUpdate.
 */
public final class NumberChangedListener implements BaseDateListener {
    public final Context context;
    public final int kind;

    public NumberChangedListener(Context context, int kind) {
        this.context = context.getApplicationContext();
        this.kind = kind;
    }

    @Override
    public final void onResult(String expression) {
        AppUtils.setSavedExpression(context, expression);
    }
}
