/*
 * Callback for showMessageDialog's single OK button: confirming ends the activity with the MC11
 * network-error result, while cancelling does nothing.
 */
package com.belretec.intent.common;

import com.belretec.intent.common.dialog.DialogCallback;

class NetworkIssueCallback implements DialogCallback {
	final BaseActivity activity;

	NetworkIssueCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finishWithNetworkError();
	}

	@Override
	public void onCancel() {

	}
}
