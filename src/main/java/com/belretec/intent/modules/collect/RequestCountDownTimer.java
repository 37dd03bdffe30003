/*
 * Drives the collect screen's countdown. Each tick writes the remaining seconds to the activity's
 * text and progress views, and both are cleared when the countdown ends.
 */
package com.belretec.intent.modules.collect;

import android.os.CountDownTimer;

import com.belretec.intent.R;

/**
 * TimerClass for collect request
 */
class RequestCountDownTimer extends CountDownTimer {
  final CollectRequestActivity activity;

  RequestCountDownTimer(CollectRequestActivity activity, long expiryTime, long countDownInterval) {
    super(expiryTime, countDownInterval);
    this.activity = activity;
  }

  /**
   * At expiry the loading dialog is shown unless the activity is already finishing; the timer
   * never ends the activity itself.
   */
  @Override public void onFinish() {
    activity.circularProgressBar.setProgress(0);
    activity.clearTimeView();
    if (!activity.isFinishing())
      activity.showLoadingDialog(R.string.intentsdk_fetching_application);
  }

  /**
   * Seconds are truncated by integer division, so at 179999 ms left both the text and the progress
   * show 179.
   */
  @Override public void onTick(long millisUntilFinished) {
    activity.timeTextView.setText(activity.getString(R.string.intentsdk_time_remaining, millisUntilFinished / 1000));
    activity.circularProgressBar.setProgress((int) (millisUntilFinished / 1000));
  }
}
