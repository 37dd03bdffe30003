/*
 * Drives the receipt screen's countdown. Each tick shows the whole seconds left, using integer
 * division so that 1999 ms shows 1. When the countdown finishes, the activity's received extras
 * are returned through finishWithResult.
 */
package com.belretec.intent.modules.receipt;

import android.os.CountDownTimer;

class ReceiptCountdownTimer extends CountDownTimer {

    final IntentPayReceiptActivity activity;

    ReceiptCountdownTimer(IntentPayReceiptActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finishWithResult(activity.extras);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.secondsCoundownTextView.setText(String.valueOf(millisUntilFinished / 1000));
    }
}
