/*
 * Handles a dialog button click by dismissing the dialog and then finishing its stored Context,
 * which must be an Activity or the cast throws ClassCastException.
 */
package com.belretec.intent.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final Context context;

    FinishOnClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        ((Activity) this.context).finish();
    }
}
