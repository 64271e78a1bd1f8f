package app.playback;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread the handler was created on and turns codes posted from timer and worker
 * threads into view updates.
 */
final class PlaybackHandler extends Handler {

    final PlaybackController controller;

    PlaybackHandler(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        // a timer tick moved the roll forward
        if (msg.arg1 == 1234) {
            this.controller.updatePosition();
            return;
        }
        // end of the piece: rewind to the start
        if (msg.arg1 == 5678) {
            // playing is false after the rewind, so ticks stop advancing the roll.
            PlaybackController.playing = false;
            this.controller.model.seekFraction(0.0D);
            this.controller.refreshViews();
            this.controller.listener.onPlayingChanged(PlaybackController.playing);
            return;
        }
        // restart the timer
        if (msg.arg1 == 0) {
            this.controller.resume();
            return;
        }
        // delayed start after a sheet has been loaded
        if (msg.arg1 == 9624) {
            // Sets playing to true, which lets ticks advance the roll, and marks the loaded sheet
            // as the pending download.
            PlaybackController.playing = true;
            this.controller.listener.onPlayingChanged(PlaybackController.playing);

            PlaybackController.downloadPending = true;
            PlaybackController.pendingDownloadId = PlaybackController.currentSheet.yp_id;
        }
    }
}
