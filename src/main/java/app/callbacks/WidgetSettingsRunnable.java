/*
 * Main-thread handler for a billing result on one of three widget settings screens, picked by
 * mode: 0 for D-day step 1, 1 for D-day step 2, anything else for the shortcut widget. On success
 * it marks premium through the application context and hides that screen's ads. On failure it does
 * nothing.
 */
package app.callbacks;

import com.bellatia.calc.loan.ui.activity.DdayWidgetSettingsStep1Activity;
import com.bellatia.calc.loan.ui.activity.DdayWidgetSettingsStep2Activity;
import com.bellatia.calc.loan.ui.activity.ShortcutWidgetSettingsActivity;
import app.adapter.BridgeAdapter;
import app.billing.ResultListener;
import util.AppUtils;

// DdayWidgetSettingsStep1Activity
// DdayWidgetSettingsStep2Activity
// ShortcutWidgetSettingsActivity

public final class WidgetSettingsRunnable implements Runnable {

    public final int mode;
    /**
     * Must be a BridgeAdapter whose target is the activity the mode names; any other holder or
     * target throws ClassCastException.
     */
    public final ResultListener holder;
    public final boolean success;

    public WidgetSettingsRunnable(ResultListener holder, boolean success, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.success = success;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Premium is recorded before the ads are hidden, so the stored flag is already set
                // when the screen updates.
                if (success) {
                    AppUtils.setPremium(((DdayWidgetSettingsStep1Activity) ((BridgeAdapter) holder).target).getApplicationContext(), true);
                    ((DdayWidgetSettingsStep1Activity) ((BridgeAdapter) holder).target).hideAds();
                }
                return;
            case 1:
                if (success) {
                    AppUtils.setPremium(((DdayWidgetSettingsStep2Activity) ((BridgeAdapter) holder).target).getApplicationContext(), true);
                    ((DdayWidgetSettingsStep2Activity) ((BridgeAdapter) holder).target).hideAds();
                }
                return;
            // Every mode other than 0 and 1 is treated as the shortcut widget screen.
            default:
                if (success) {
                    AppUtils.setPremium(((ShortcutWidgetSettingsActivity) ((BridgeAdapter) holder).target).getApplicationContext(), true);
                    ((ShortcutWidgetSettingsActivity) ((BridgeAdapter) holder).target).hideAds();
                }
        }
    }
}
