package com.belretec.intent.modules.intentpay;

import android.content.Intent;

/**
 * What a row of IntentAppsAdapter reports to the screen: an app (or "show more") row hands over its
 * intent, the VPA row hands over the address the payer typed.
 */
interface IntentSelectionCallback {

    void launchIntent(Intent intent);

    void setVpa(String vpa);
}
