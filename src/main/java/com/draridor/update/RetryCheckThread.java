/*
 * Runs a fresh update check on a new thread, through the UpdateChecker behind the given result
 * handler.
 */
package com.draridor.update;

final class RetryCheckThread extends Thread {
    final UpdateResultHandler owner;

    RetryCheckThread(UpdateResultHandler updateResultHandler) {
        super();
        this.owner = updateResultHandler;
    }

    @Override
    public final void run() {
        this.owner.owner.checkUpdate();
    }
}
