package app.core;

import android.app.Activity;

/** A screen that hands out the activity it is shown in. */
public interface ActivityProvider {
    /**
     * The activity the screen is shown in, for calls that need an Activity.
     */
    Activity getHostActivity();
}
