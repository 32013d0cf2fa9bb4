/*
 * Static holders for a SoundPool with its sound and stream ids, the loaded sound type (starting at
 * -1), and a Vibrator. loadSound passes straight to AppUtils.loadSound with the caller's listener.
 */
package feedback;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import util.AppUtils;

public final class KeyFeedback {
    public static SoundPool soundPool;
    public static int soundId;
    public static int streamId;
    public static int loadedSoundType = -1;
    public static Vibrator vibrator;

    public static void loadSound(Context context, int soundType, SoundPool.OnLoadCompleteListener listener) {
        AppUtils.loadSound(context, soundType, listener);
    }
}
