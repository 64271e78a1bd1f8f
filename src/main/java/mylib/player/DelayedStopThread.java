/*
 * Sleeps 3 ms off the calling thread, then posts the stream id to the clip's main-looper
 * StopHandler.
 */
package mylib.player;

import android.os.SystemClock;

final class DelayedStopThread extends Thread {
    final SoundClip clip;

    private final int streamId;

    DelayedStopThread(SoundClip sound, int id) {
        clip = sound;
        streamId = id;
    }

    public final void run() {
        SystemClock.sleep(3);
        clip.stopHandler.sendEmptyMessage(streamId);
    }
}
