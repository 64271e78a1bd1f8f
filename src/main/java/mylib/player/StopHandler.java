/*
 * Stops the stream whose id arrives in msg.what and marks the clip stopped, on the looper it was
 * given.
 */
package mylib.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class StopHandler extends Handler {
    final SoundClip clip;

    StopHandler(SoundClip sound, Looper loop) {
        super(loop);
        clip = sound;
    }

    public final void handleMessage(Message msg) {
        clip.soundPool.stop(msg.what);
        clip.stopped = true;
    }
}
