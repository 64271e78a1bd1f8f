/*
 * Wraps one SoundPool sample and its latest stream, tracking whether the key is held and whether
 * the stream has stopped. play starts a stream, and release begins a stepwise fade unless playback
 * is continuous. stopDelayed mutes a stream at once and stops it a few milliseconds later through
 * DelayedStopThread and StopHandler on the main looper.
 */
package mylib.player;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.ralvora.application.TanApplication;

public final class SoundClip {
    SoundPool soundPool;

    private int soundId;
    /* Stream id */
    private int streamId;
    /* Current volume */
    private float volume;
    /* Key held status */
    private boolean held = false;
    /* Play stop status */
    boolean stopped = true;
    @SuppressWarnings("unused")
    private int fadeCount = 0;

    /* Handler for delayed stop */
    Handler stopHandler = new StopHandler(this, Looper.getMainLooper());

    /**
     * An index with no entry in SoundTable.soundList loads nothing and leaves soundId at 0.
     */
    public SoundClip(SoundPool soundPool, int index) {
        this.soundPool = soundPool;
        Integer soundResId = SoundTable.soundList.get(index);
        if (soundResId != null) {
            soundId = this.soundPool.load(TanApplication.getContext(), soundResId, 1);
        }
    }

    public final boolean isStopped() {
        return stopped;
    }

    public final void play(float vol, boolean silent, KeyCallback kc) {
        held = true;
        // A silent play keeps the stored volume, and later fade steps start from that volume.
        if (!silent) {
            kc.deactivate(this);
            volume = vol;
        }
        streamId = soundPool.play(soundId, vol, vol, 1, 0, 1.0f);
        stopped = false;
        kc.store(this, streamId);
    }

    public final void release(boolean continuous, KeyCallback kc) {
        held = false;
        if (!continuous && !stopped) {
            kc.activate(this);
            fadeOut(kc);
        }
    }

    public final void fadeOut(KeyCallback kc) {
        if (!held && !stopped) {
            // Each call lowers the volume by 0.1 while more than 0.1 remains, and otherwise stops
            // the stream; 0.25 goes to 0.15, then 0.05, then stops.
            if (volume > 0.0f && volume + -0.1f > 0.0f) {
                volume += -0.1f;
                soundPool.setVolume(streamId, volume, volume);
            }
            else {
                soundPool.stop(streamId);
                kc.deactivate(this);
                stopped = true;
            }
        }
    }

    public final void stopDelayed(int oldStreamId) {
        if (!stopped) {
            // Muting first silences the old stream during the short wait before the handler stops
            // it.
            soundPool.setVolume(oldStreamId, 0.0f, 0.0f);
            new DelayedStopThread(this, oldStreamId).start();
        }
    }

}
