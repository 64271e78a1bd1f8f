/*
 * Cancel button of the update dialog; onClick does nothing, so pressing it only closes the dialog
 * and starts no download.
 */
package com.draridor.update;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    UpdateCancelListener(UpdateChecker updateChecker) {
        this.owner = updateChecker;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
