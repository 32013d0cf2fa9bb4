/*
 * Ad callbacks for the second D-day widget settings screen; they keep the activity reference and
 * take no action on load or click.
 */
package app.callbacks;

import com.bellatia.calc.loan.ui.activity.DdayWidgetSettingsStep2Activity;
import app.ads.AdListener;

// DdayWidgetSettingsStep2Activity

public final class DdayWidgetAdListener implements AdListener {

    public final DdayWidgetSettingsStep2Activity activity;

    public DdayWidgetAdListener(DdayWidgetSettingsStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClicked() {
    }
}
