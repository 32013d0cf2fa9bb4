/*
 * SoundPool load callback that plays the sound stored in KeyFeedback at one volume on both
 * channels, with priority 0, no repeats and normal speed. It writes the new stream ID back to
 * KeyFeedback.streamId.
 */
package app.misc;

import android.media.SoundPool;

import feedback.KeyFeedback;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final float volume;
    /**
     * Always 0, so the sound plays once with no repeats.
     */
    public final int loops;

    public SoundLoadListener(float volume) {
        this.volume = volume;
        this.loops = 0;
    }

    @Override
    public final void onLoadComplete(SoundPool pool, int soundId, int status) {
        SoundPool soundPool;

        int soundID;
        float leftVolume;
        float rightVolume;
        float rightVolume2;
        float rate;

        // Plays the sound held by KeyFeedback, not the soundId passed to the callback, and
        // ignores the load status.
        soundPool = KeyFeedback.soundPool;
        soundID = KeyFeedback.soundId;

        rate = 1.0f;

        leftVolume = volume;
        rightVolume = volume;
        float leftVolume2 = leftVolume;
        rightVolume2 = rightVolume;

        // play returns 0 when it fails, and that 0 is stored as the stream ID too.
        KeyFeedback.streamId = soundPool.play(
                soundID,
                leftVolume2,
                rightVolume2,
                0,
                loops,
                rate
        );
    }
}
