/*
 * Plays the key-feedback sound once a SoundPool sample finishes loading, whatever sampleId or
 * status is reported. It uses KeyFeedback's pool and sound id and stores the returned stream id
 * back in KeyFeedback.streamId.
 */
package app.calc.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bellatia.libjee.utils.PApplication;

import feedback.KeyFeedback;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        final AudioManager mgr = (AudioManager) PApplication.instance.getSystemService(Context.AUDIO_SERVICE);
        final float systemCurrentVolume = (float) mgr.getStreamVolume(AudioManager.STREAM_RING);
        final float systemMaxVolume = (float) mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Both channels use the ring stream's current-to-maximum ratio, so 5 of 7 gives about
        // 0.714. The sound plays once, with priority 0, no loop and normal rate.
        final float ratio = systemCurrentVolume / systemMaxVolume;
        SoundPool pool = KeyFeedback.soundPool;
        if (pool != null) {
            KeyFeedback.streamId = pool.play(KeyFeedback.soundId, ratio, ratio, 0, 0, 1.0f);
        }
    }
}
