/*
 * Runnable that builds the activity's LoadingDialog into loadingDialog; onCreate posts it before
 * the alert dialog initializer.
 */
package com.belretec.intent.common;

import com.belretec.intent.common.dialog.LoadingDialog;

class LoadingDialogInitializer implements Runnable {
	final BaseActivity activity;

	LoadingDialogInitializer(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingDialog = new LoadingDialog(activity);
	}
}
