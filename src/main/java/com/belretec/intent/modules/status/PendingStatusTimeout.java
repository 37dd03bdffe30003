/*
 * Runs when the status timeout fires. It stops the running status task and closes that task's
 * activity with a pending result built from the activity's own order data. It reaches both the
 * task and the activity only through the DelayedTimeoutRunnable that scheduled it.
 */
package com.belretec.intent.modules.status;

import android.content.Intent;
import android.os.Bundle;

import com.belretec.intent.R;

// Cancels the status check and returns a pending result.
class PendingStatusTimeout implements Runnable {
    final DelayedTimeoutRunnable delayedRunnable;

    PendingStatusTimeout(DelayedTimeoutRunnable delayedRunnable) {
        this.delayedRunnable = delayedRunnable;
    }

    @Override
    public void run() {
        // If the task is still running, cancel(true) interrupts it, and AsyncTask then calls
        // onCancelled instead of onPostExecute.
        delayedRunnable.statusTask.cancel(true);
        Intent _intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", delayedRunnable.statusTask.getActivity().orderNo);
        // Fields with no local source are left empty; order number, amount, description and add1
        // to add5 come from the activity.
        bundle.putString("pgMeTrnRefNo", "");
        bundle.putString("txnAmount", delayedRunnable.statusTask.getActivity().amount);
        bundle.putString("status", "P");
        bundle.putString("statusDesc", delayedRunnable.statusTask.getActivity().resString(R.string.intentsdk_transaction_pending));
        bundle.putString("payerVA", "");
        bundle.putString("payeeVA", "");
        bundle.putString("responsecode", "");
        bundle.putString("approvalCode", "");
        bundle.putString("npciTxnId", "");
        bundle.putString("refId", "");
        bundle.putString("custRefNo", "");
        bundle.putString("add1", delayedRunnable.statusTask.getActivity().addInfo1);
        bundle.putString("add2", delayedRunnable.statusTask.getActivity().addInfo2);
        bundle.putString("add3", delayedRunnable.statusTask.getActivity().addInfo3);
        bundle.putString("add4", delayedRunnable.statusTask.getActivity().addInfo4);
        bundle.putString("add5", delayedRunnable.statusTask.getActivity().addInfo5);
        _intent.putExtras(bundle);
        delayedRunnable.statusTask.getActivity().setResult(android.app.Activity.RESULT_OK, _intent);
        delayedRunnable.statusTask.getActivity().finish();
    }
}
