/*
 * Timer task that posts a message tagged 1234 to the zoom view's handler, moving each tick onto
 * that handler's thread.
 */
package mylib.zoom;

import android.os.Message;

import java.util.TimerTask;

final class FrameTask extends TimerTask {
    
    final ZoomView zoomView;
    
    FrameTask(ZoomView zoomView) {
        this.zoomView = zoomView;
    }
    
    @Override
    public void run() {
        Message m = Message.obtain();
        m.arg1 = 1234;
        zoomView.handler.sendMessage(m);
    }
    
}
