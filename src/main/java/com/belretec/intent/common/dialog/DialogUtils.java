/*
 * Builds and shows platform AlertDialogs and wires their buttons to a DialogCallback. Each method
 * returns at once without showing anything when the activity is null or finishing, so the callback
 * then never fires. The callback is optional: with a null one the buttons just close the dialog.
 */
package com.belretec.intent.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The alert dialogs of the SDK screens. Nothing is shown once the activity is finishing.
 */
public class DialogUtils {

    /**
     * Static helpers only; no instances.
     */
    private DialogUtils() {
    }

    /**
     * A message with one button; the button (or a back press) calls onConfirm.
     */
    public static void showSingleButtonDialog(Activity activity, String message, String buttonText,
                                              final DialogCallback callback) {
        if (activity == null || activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        // Not cancelable: back press and outside touches do nothing, so the button is the only way
        // to close it.
        builder.setCancelable(false);
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed before the callback, so the callback can open another dialog or finish
                // the activity with this one already gone.
                dialog.dismiss();
                if (callback != null) callback.onConfirm();
            }
        });
        builder.show();
    }

    /**
     * Title, message and two buttons: ok calls onConfirm, cancel calls onCancel.
     */
    public static void showTwoButtonDialog(Activity activity, String title, String message, String okText,
                                           String cancelText, final DialogCallback callback) {
        if (activity == null || activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Sets the title only when it is non-empty; null or "" gives a dialog without a title.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) callback.onConfirm();
            }
        });
        // The negative button closes the dialog without calling onConfirm.
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) callback.onCancel();
            }
        });
        builder.show();
    }

    /**
     * A plain message with one button that only closes it.
     */
    public static void showAlert(Activity activity, String message, String buttonText) {
        // Unlike the two methods above, this keeps the default cancelable setting, so back press
        // also closes it, and it takes no callback.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
