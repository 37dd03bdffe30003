package com.belretec.intent.common;

class ShowAlertDialogTask implements Runnable {
	final BaseActivity activity;

	ShowAlertDialogTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The null check covers calls made before onCreate builds the dialog.
		if (activity.alertDialog != null) {
			activity.alertDialog.show();
		}
	}
}
