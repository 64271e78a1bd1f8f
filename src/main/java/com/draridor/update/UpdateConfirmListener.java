/*
 * Confirm button of the update dialog: starts the download with the URL and apk name from the
 * checker's info, then shows a waiting toast.
 */
package com.draridor.update;

import android.content.DialogInterface;
import android.widget.Toast;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    UpdateConfirmListener(UpdateChecker updateChecker) {
        this.owner = updateChecker;
    }

    public final void onClick(DialogInterface dialog, int which) {
        DownloadService.startDownload(owner.context, owner.info.getUrl(),
                owner.info.getApkName());
        Toast.makeText(owner.context, "正在下载请稍候..", Toast.LENGTH_SHORT).show();
    }
}
