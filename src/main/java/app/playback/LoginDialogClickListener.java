/*
 * A dialog button handler that opens the login screen from the controller's shared activity when
 * clicked, passing a login page address as the loginInfoUrl extra; downloadSong attaches it to the
 * login prompt.
 */
package app.playback;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralvora.activity.MyLoginInfoActivity;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {

    final PlaybackController controller;

    LoginDialogClickListener(PlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(PlaybackController.activity, MyLoginInfoActivity.class);
        String loginUrl = "https://www.piano-site.example/codeindex.php?c=member&m=login";
        intent.putExtra("loginInfoUrl", loginUrl);
        // The result comes back to the activity under request code 1111.
        PlaybackController.activity.startActivityForResult(intent, 1111);
    }
}
