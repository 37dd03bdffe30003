/*
 * Routes adapter events to IntentPayActivity. setVpa stores the payer VPA on the activity and asks
 * its paymentHandler to validate it. launchIntent reloads the app list for a type-2 intent and
 * otherwise starts the intent for a result with request code 4. Missing extras, a non-numeric type
 * or a failed launch are caught and logged, and nothing is started.
 */
package com.belretec.intent.modules.intentpay;

import android.content.Intent;

import com.belretec.intent.common.Logger;

class IntentPayActivityCallback implements IntentSelectionCallback {
    final IntentPayActivity activity;

    IntentPayActivityCallback(IntentPayActivity intentPayActivity) {
        this.activity = intentPayActivity;
    }

    @Override
    public void setVpa(String vpa) {
        activity.payerVA = vpa;
        activity.paymentHandler.validateVpa(vpa);
    }

    @Override
    public void launchIntent(Intent intent) {
        try {
            if (2 == Integer.parseInt(intent.getExtras().get("type").toString())) {
                activity.loadUpiApps();
            } else {
                activity.startActivityForResult(intent, 4);
            }
        } catch (Exception ex) {
            Logger.logObject(ex);
        }

    }
}
