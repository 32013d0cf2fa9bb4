/*
 * A base LinearLayout for keypads. Subclasses turn their own key views into CalcKey values, and
 * performKey gives each key press its shared treatment. A press first passes the optional
 * KeyFilter, then plays a key sound and a short vibration, each switched on or off by its own
 * preference. Sound and vibration state is kept in static fields of KeyFeedback, so the loaded
 * sound, the sound pool and the cached Vibrator are shared by every keypad instance.
 */
package com.bellatia.calc.loan.ui.view;

import app.misc.DeviceUtils;
import app.misc.NotificationHelper;
import app.misc.SoundLoadListener;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellatia.libjee.utils.PApplication;

import app.calc.ui.CalcKey;
import app.calc.ui.KeyFilter;

import prefs.PrefUtils;

import feedback.KeyFeedback;

import util.AppUtils;

public abstract class KeypadView extends LinearLayout {

    /**
     * Set by setOnKeypadListener; while null, every key goes through.
     */
    public KeyFilter keypadListener;

    public KeypadView(Context context) {
        super(context);
    }

    public KeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeypadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Subclasses size their keys here; refreshLayout is the public entry point.
     */
    public abstract void resizeKeys();

    public void setOnKeypadListener(KeyFilter listener) {
        keypadListener = listener;
    }

    public void performKey(CalcKey key) {
        PApplication app = null;

        // A filter that rejects the key stops everything, including the sound and vibration.
        if (keypadListener != null) {
            if (keypadListener.accepts(key) == false) {
                return;
            }
        }

        // Touch sound
        Context context = getContext();
        // Both preferences default to on. A null context skips the preference read and goes
        // straight to feedback.
        if (context == null ||
                PrefUtils.getBoolean(context, 0, "setting_keypad_touch_sound_onoff", true)) {
            app = PApplication.instance;
            AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
            int soundMode = am.getRingerMode();
            // Sound only plays in normal ringer mode, so silent and vibrate modes skip it.
            if (soundMode == AudioManager.RINGER_MODE_NORMAL) {
                float streamVolume = am.getStreamVolume(AudioManager.STREAM_RING);
                float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
                Context themedContext = getContext();
                int soundType = AppUtils.getKeypadSoundType(getContext());
                // The volume is the ring stream's level as a fraction of its maximum. For example,
                // 5 of 15 gives about 0.33 for both channels.
                float volume = streamVolume / maxVolume;
                SoundPool soundPool = KeyFeedback.soundPool;
                // play right away when the selected sound is already loaded
                if (soundPool != null && soundType == KeyFeedback.loadedSoundType) {
                    KeyFeedback.streamId = soundPool.play(KeyFeedback.soundId, volume, volume, 0, 0, 1.0f);
                } else {
                    KeyFeedback.loadSound(themedContext, soundType, new SoundLoadListener(volume));
                }
            }
        }

        // Touch vibration
        context = getContext();
        if (context == null ||
                PrefUtils.getBoolean(context, 0, "setting_keypad_touch_vibration_onoff", true)) {
            Context vibratorContext = getContext();
            // The Vibrator is looked up once and cached in KeyFeedback for every later press.
            if (KeyFeedback.vibrator == null) {
                KeyFeedback.vibrator = (Vibrator) vibratorContext.getSystemService(Context.VIBRATOR_SERVICE);
            }
            Vibrator v = KeyFeedback.vibrator;
            if (v != null) {
                // When DeviceUtils.isOreo is false, a plain 10 ms vibration is used. Otherwise a
                // one-shot effect is tried, with the same 10 ms call if that throws.
                if (DeviceUtils.isOreo == false) {
                    v.vibrate(10);
                } else {
                    try {
                        v.vibrate(NotificationHelper.oneShotVibration());
                    } catch (Exception e) {
                        v.vibrate(10);
                    }
                }
            }
        }
    }

    /**
     * Lets callers outside the keypad inject a key with the same filtering and feedback as a
     * press.
     */
    public void sendKey(CalcKey key) {
        performKey(key);
    }

    public void refreshLayout() {
        resizeKeys();
    }

}
