/*
 * Runnable posted by dismissLoadingDialog; it dismisses the loading dialog only when that dialog
 * exists and is currently showing.
 */
package com.belretec.intent.common;

class DismissLoadingDialogTask implements Runnable {
	final BaseActivity activity;

	DismissLoadingDialogTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
	}
}
