package app.playback;

import android.os.Message;
import android.os.SystemClock;

/**
 * Waits 1.5 s after a load, then posts the code that sets playing to true.
 */
final class DownloadDelayThread extends Thread {

    final PlaybackController controller;

    DownloadDelayThread(PlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        super.run();
        // Sleeps on this worker thread, so the main thread is not blocked.
        SystemClock.sleep(1500);
        Message msg = Message.obtain();
        msg.arg1 = 9624;
        this.controller.handler.sendMessage(msg);
    }
}
