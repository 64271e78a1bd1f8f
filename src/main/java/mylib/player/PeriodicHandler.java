/*
 * Runs on the looper it is built with, the main looper in VelocityManager, and handles the
 * periodic what=0 message posted by SustainTimerTask.
 */
package mylib.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.playback.PlaybackController;
import com.ralvora.config.DisplayConfig;

final class PeriodicHandler extends Handler {
    PeriodicHandler(Looper looper) {
        super(looper);
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Sustain is re-sent only while playback runs, accompaniment is off, the manager is
                // active and sustain is enabled.
                if (PlaybackController.playing) {
                    if (!DisplayConfig.getInstance().accompanyMode && VelocityManager.active) {
                        if (!VelocityManager.sustainEnabled) {
                            return;
                        }
                        // Re-sends the current sustainOn value as controller 0x40 on channels 0x0e
                        // and 0x0f, once per timer tick every 3 s.
                        VelocityManager.sendSustain(VelocityManager.sustainOn);
                    }

                }
            default:
                break;
        }
    }
}
