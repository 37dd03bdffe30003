/*
 * Answers provider-change broadcasts by checking whether the GPS provider is enabled and passing
 * that boolean to the GpsInterface callback. The LocationManager comes from the constructor's
 * context on each broadcast, not from the context delivered with it.
 */
package com.briterel.redmilapp.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Registered by screens for LocationManager.PROVIDERS_CHANGED_ACTION; tells their GpsInterface
 * whether the GPS provider is on after each change.
 */
public class GpsListener extends BroadcastReceiver {

    private final Context context;
    private final GpsInterface gpsInterface;

    public GpsListener(Context context, GpsInterface gpsInterface) {
        this.context = context;
        this.gpsInterface = gpsInterface;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Null or unrelated intents are ignored and produce no callback.
        if (intent == null || !LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager is reported as GPS off.
        boolean enabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        gpsInterface.onGpsStatusChanged(enabled);
    }
}
