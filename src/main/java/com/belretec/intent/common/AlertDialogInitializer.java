/*
 * Runnable that builds the activity's MessageDialog and stores it in alertDialog;
 * BaseActivity.onCreate posts it to the UI thread.
 */
package com.belretec.intent.common;

import com.belretec.intent.common.dialog.MessageDialog;

class AlertDialogInitializer implements Runnable {
	final BaseActivity activity;

	AlertDialogInitializer(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.alertDialog = new MessageDialog(activity);
	}
}
