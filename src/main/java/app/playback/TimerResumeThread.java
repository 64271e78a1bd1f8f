package app.playback;

import android.os.Message;
import android.os.SystemClock;

/**
 * Waits 50 ms and restarts the timer only if no tick has set tickSeen meanwhile.
 */
final class TimerResumeThread extends Thread {

    final PlaybackController controller;

    TimerResumeThread(PlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Cleared before the wait so another resume call can run later.
        PlaybackController.initialized = false;
        SystemClock.sleep(50);
        if (!PlaybackController.tickSeen) {
            Message msg = Message.obtain();
            msg.arg1 = 0;
            this.controller.handler.sendMessage(msg);
        }
    }
}
