/*
 * Stateless static wrappers, each making one Android API call and returning its result: building
 * and looking up notification channels, registering broadcast receivers with export or permission
 * rules, reading sticky broadcasts, making a short vibration, and setting configuration or
 * StrictMode options. The channel getters look up the same IDs that the create methods use, so a
 * lookup only finds a channel after it has been created and registered with the
 * NotificationManager.
 */
package app.misc;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.StrictMode;
import android.os.VibrationEffect;

public abstract class NotificationHelper {
    public static NotificationChannel getAvailabilityChannel(NotificationManager nm) {
        // Returns null if no channel with this ID has been registered.
        return nm.getNotificationChannel("com.google.android.gms.availability");
    }

    public static void registerBillingReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flag) {
        // The caller's flag decides the export rule, for example RECEIVER_EXPORTED or
        // RECEIVER_NOT_EXPORTED.
        context.registerReceiver(receiver, filter, flag);
    }

    public static NotificationChannel createOfflineChannel(int importance) {
        // The caller picks the importance; the ID and visible name are fixed.
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    public static NotificationChannel getOfflineChannel(NotificationManager nm) {
        return nm.getNotificationChannel("offline_notification_channel");
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        // Importance is fixed at high; only the visible name varies.
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static Intent getStickyIntent(Context context, IntentFilter filter) {
        // With a null receiver nothing is registered; the call just returns the current sticky
        // broadcast matching the filter, or null if there is none.
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static VibrationEffect oneShotVibration() {
        // A single 10 ms pulse at the device's default strength.
        return VibrationEffect.createOneShot(10L, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void doNothing() {
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Not exported, so only the app itself and the system can deliver to this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerPermissionReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flag) {
        // Only senders holding the named permission can deliver; a null scheduler means onReceive
        // runs on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flag);
    }

    public static void setColorMode(Configuration config, int colorMode) {
        // Writes the field directly; the change only takes effect once the Configuration is
        // applied somewhere.
        config.colorMode = colorMode;
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        // Makes the StrictMode thread policy being built flag unbuffered I/O; the caller still
        // sets the penalty and builds the policy.
        builder.detectUnbufferedIo();
    }
}
