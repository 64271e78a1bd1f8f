/*
 * Closes BufferDialog's shared alert dialog when its OK button is pressed.
 */
package mylib;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        BufferDialog.alertDialog.cancel();
    }
}
