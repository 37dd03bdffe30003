/*
 * Gives callers one latitude/longitude pair, read once when the object is built, plus a static
 * reading of the device's location mode. The constructor returns early, leaving canGetLocation
 * false and both coordinates 0.0, when no LocationManager exists or neither permission is granted.
 * Nothing updates the fields later, so a fresh position needs a new instance.
 */
package com.briterel.redmilapp.utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * One-shot position: on construction takes the newest last-known location of the GPS or network
 * provider. canGetLocation() tells whether a provider was on and a position was found.
 */
public class GPSTracker {

    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        boolean permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!permitted) {
            return;
        }
        Location best = null;
        try {
            // GPS is asked first, and a network fix replaces it only when strictly newer: GPS at
            // time 1000 and network at 5000 picks network, while equal times keep GPS.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Only providers the device lists and has switched on are asked; a disabled one is
                // skipped even if it holds an old fix.
                if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException ignored) {
            // A permission lost between the check and the read counts as no location.
            best = null;
        }
        if (best != null) {
            canGetLocation = true;
            latitude = best.getLatitude();
            longitude = best.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The Settings.Secure.LOCATION_MODE_* value in force, or LOCATION_MODE_OFF if unreadable. */
    public static int getLocationMode(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            return Settings.Secure.LOCATION_MODE_OFF;
        }
    }
}
