/*
 * Runnable posted by dismissAlertDialog that dismisses the alert dialog on the UI thread, doing
 * nothing if none was built.
 */
package com.belretec.intent.common;

class DismissAlertDialogTask implements Runnable {
	final BaseActivity activity;

	DismissAlertDialogTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.alertDialog != null) {
			activity.alertDialog.dismiss();
		}
	}
}
