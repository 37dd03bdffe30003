/*
 * Handles a tap on the show-more row the same way, handing the intent at the bound position to the
 * adapter's clickListener.launchIntent.
 */
package com.belretec.intent.modules.intentpay;

import android.view.View;

class AppIntentTapListener implements View.OnClickListener {
    final IntentAppsAdapter adapter;
    final int position;

    AppIntentTapListener(IntentAppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.launchIntent(adapter.intents.get(position));
    }
}
