/*
 * Sends the typed VPA to the adapter's click listener when a row is clicked, but only when the
 * row's edit field holds at least one character; an empty field does nothing.
 */
package com.belretec.intent.modules.intentpay;

import android.view.View;

class AppItemClickListener implements View.OnClickListener {

    final IntentAppsAdapter adapter;
    final IntentAppsAdapter.VpaViewHolder viewHolder;

    AppItemClickListener(IntentAppsAdapter adapter, IntentAppsAdapter.VpaViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if (!viewHolder.vpaEditText.getText().toString().isEmpty()) {
            adapter.clickListener.setVpa(viewHolder.vpaEditText.getText().toString());
        }
    }
}
