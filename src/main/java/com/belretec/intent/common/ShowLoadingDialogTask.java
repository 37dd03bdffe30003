/*
 * Runnable posted by showLoadingDialog that shows the loading dialog, skipping when it was never
 * built or the activity is finishing.
 */
package com.belretec.intent.common;

class ShowLoadingDialogTask implements Runnable {
	final BaseActivity activity;

	ShowLoadingDialogTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadingDialog == null) return;
		if (activity.isFinishing()) return;
		activity.loadingDialog.show();
	}
}
