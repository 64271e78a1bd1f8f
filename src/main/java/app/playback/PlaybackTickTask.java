/*
 * A timer task, run every 20 ms by the controller's timer, that advances the roll by the real time
 * since the previous tick while playing and autoPlay are both true. It runs on the timer thread,
 * so when an advance sets the model's fired flag it posts message 1234, and the handler then runs
 * updatePosition on its own thread. Each tick also sets tickSeen and appends a timestamp to a log
 * file.
 */
package app.playback;

import android.os.Message;

import com.ralvora.config.AppConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.TimerTask;

final class PlaybackTickTask extends TimerTask {

    final PlaybackController controller;
    private BufferedWriter logWriter;
    private File logFile;

    PlaybackTickTask(PlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        PlaybackController.tickSeen = true;
        // The first tick only records the start time, so the roll never advances by a time
        // measured from zero.
        if (this.controller.lastTickTime == 0) {
            this.controller.lastTickTime = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            // Milliseconds become seconds, so ticks 20 ms apart give an elapsed value of 0.02.
            float elapsed = (now - this.controller.lastTickTime) / 1000.0F;
            if (PlaybackController.playing && PlaybackController.autoPlay) {
                // Cleared before advance, so a true value afterwards was set during this call.
                this.controller.model.fired = false;
                this.controller.model.advance(elapsed);
                if (this.controller.model.fired) {
                    Message msg = new Message();
                    msg.arg1 = 1234;
                    this.controller.handler.sendMessage(msg);
                }
            }
            // Updated even while paused, so resuming does not jump ahead by the paused time.
            this.controller.lastTickTime = now;
        }

        // append the time of every tick to a log file
        try {
            if (logFile == null) {
                logFile = new File(AppConfig.getStoragePath() + "/player.log");
                if (logFile.exists()) {
                    logFile.createNewFile();
                }
                logWriter = new BufferedWriter(new FileWriter(logFile, true));
            }
            // Flushed on every tick, so each line reaches the file at once.
            logWriter.append(System.currentTimeMillis() + "\n\r");
            logWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
