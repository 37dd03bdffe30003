/*
 * Started on the UI thread, arms one delayed PendingStatusTimeout for the given status task,
 * 60000000 ms (1000 minutes) later.
 */
package com.belretec.intent.modules.status;

import android.os.Handler;

class DelayedTimeoutRunnable implements Runnable {
    final TransactionStatus.StatusCheckTask statusTask;

    DelayedTimeoutRunnable(final TransactionStatus.StatusCheckTask statusTask) {
        this.statusTask = statusTask;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new PendingStatusTimeout(this), 60000000L);
    }

}
