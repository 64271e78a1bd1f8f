/*
 * A dialog button handler that does nothing when clicked; downloadSong attaches it to the second
 * button of the login prompt.
 */
package app.playback;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final PlaybackController controller;

    EmptyDialogClickListener(PlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onClick(
            DialogInterface dialoginterface,
            int i) {
    }
}
