package app.adapter;

import android.widget.Toast;

import com.bellatia.calc.loan.ui.activity.DevSupportActivity;
import com.bellatia.calc.loan.ui.activity.InfoActivity;

import app.bridge.CallbackBridge;

/**
 * Runnables by kind that show the app server's answer (the result code) on a screen, posted on
 * that screen's handler by BridgeAdapter.onOffsetChanged. 3: the developer screen, whose log
 * status is refreshed; 4: the info screen.
 */
public final class ServerResultToast implements Runnable {
    public final int resultCode;
    public final int kind;
    public final BridgeAdapter adapter;

    public ServerResultToast(int resultCode, int kind, BridgeAdapter adapter) {
        this.resultCode = resultCode;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                // Kind 3 casts the bridge target to DevSupportActivity; any other target throws
                // ClassCastException.
                DevSupportActivity activity = (DevSupportActivity) ((CallbackBridge) adapter.target).target;
                Toast.makeText(activity.context, "Result: " + resultCode, Toast.LENGTH_SHORT).show();
                activity.updateLogStatus();
                return;
            }
            case 4: {
                // Kind 4 needs an InfoActivity target and uses the activity itself as the toast
                // context.
                InfoActivity activity = (InfoActivity) ((CallbackBridge) adapter.target).target;
                Toast.makeText(activity, "Result: " + resultCode, Toast.LENGTH_SHORT).show();
                return;
            }
            // Any other kind does nothing.
            default:
                return;
        }
    }
}
