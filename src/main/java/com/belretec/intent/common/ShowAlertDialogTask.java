/*
 * Runnable posted by showAlertDialog: it sets the message resource on the alert dialog and then
 * shows it. The cast requires alertDialog to be a MessageDialog, which is what
 * AlertDialogInitializer assigns.
 */
package com.belretec.intent.common;

import com.belretec.intent.common.dialog.MessageDialog;

class ShowAlertDialogTask implements Runnable {
	final BaseActivity activity;
	final int messageID;

	ShowAlertDialogTask(BaseActivity activity, int messageID) {
		this.activity = activity;
		this.messageID = messageID;
	}

	@Override
	public void run() {
		if (activity.alertDialog != null) {
			((MessageDialog) activity.alertDialog).setMessage(messageID);
			activity.alertDialog.show();
		}
	}
}
