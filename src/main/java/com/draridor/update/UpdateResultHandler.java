/*
 * Receives the check result, stores the info on the checker and acts on the code. Code 1 shows the
 * update dialog, 2 retries, 3 toasts a fixed failure text, and any other code does nothing.
 */
package com.draridor.update;

import android.widget.Toast;

final class UpdateResultHandler implements UpdateCallback {
    final UpdateChecker owner;

    UpdateResultHandler(UpdateChecker updateChecker) {
        this.owner = updateChecker;
    }

    /**
     * @param nResult 状态
     * @param info    更新信息
     */
    public final void onUpdateResult(int nResult, UpdateInfo info) {

        this.owner.info = info;
        switch (nResult) {
            default:
                break;
            case 0:
                break;
            case 1: {
                owner.showUpdateDialog();
                break;
            }
            case 2: {
                // The first failure makes the count 1 and starts one retry; a second makes it 2,
                // so there is at most one retry per checker.
                owner.retryCount += 1;
                if (owner.retryCount < 2) {
                    new RetryCheckThread(this).start();
                }
                break;
            }
            case 3:
                Toast.makeText(owner.context, "下载新版本失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
