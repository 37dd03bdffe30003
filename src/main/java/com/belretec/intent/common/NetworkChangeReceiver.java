/*
 * Broadcast receiver created as BaseActivity's networkReceiver field; every broadcast it receives
 * is forwarded to the activity's handleConnectivityChange.
 */
package com.belretec.intent.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	NetworkChangeReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handleConnectivityChange();
	}
}
