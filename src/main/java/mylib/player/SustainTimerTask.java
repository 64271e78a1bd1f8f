/*
 * Runs on the Timer thread and only posts a what=0 message, so the sustain work itself runs on
 * VelocityManager's main-looper handler.
 */
package mylib.player;

import android.os.Message;

import java.util.TimerTask;

final class SustainTimerTask extends TimerTask{
    final VelocityManager manager;

    SustainTimerTask(VelocityManager velocityManager) {
        super();
        manager = velocityManager;
    }

    public final void run() {
        Message msg = Message.obtain();
        msg.what = 0;
        VelocityManager.handler.sendMessage(msg);
    }
}
