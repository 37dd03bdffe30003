/*
 * Handles a tap on an installed-app row by passing the intent stored at the row's bound position
 * to the adapter's clickListener.launchIntent.
 */
package com.belretec.intent.modules.intentpay;

import android.view.View;

class AppIntentClickListener implements View.OnClickListener {
    final int position;
    final IntentAppsAdapter adapter;

    AppIntentClickListener(IntentAppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.launchIntent(adapter.intents.get(position));
    }
}
