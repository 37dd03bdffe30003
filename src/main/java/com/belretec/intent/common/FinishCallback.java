/*
 * Dialog callback used by showMessageDialogAndFinish: confirming closes the activity without
 * setting a result, while cancelling does nothing.
 */
package com.belretec.intent.common;

import com.belretec.intent.common.dialog.DialogCallback;

class FinishCallback implements DialogCallback {
    final BaseActivity activity;

    FinishCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
       activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
