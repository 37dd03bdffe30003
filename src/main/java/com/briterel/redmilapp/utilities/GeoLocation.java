/*
 * Turns device location fixes into postal codes for a listener. startLocationButtonClick either
 * asks the hosting Activity for location permission and returns, or registers this object with the
 * GPS and network providers on the main looper. Each fix, including a provider's cached last fix
 * fed in at start, goes to onLocationChanged. That method reverse geocodes on a new background
 * thread and posts the postal code with its coordinates back to the main thread. The
 * requestingUpdates flag, shared by start and stop, keeps start from registering twice and tells
 * stop whether to unregister. After a permission grant the caller has to call start again, because
 * this class never retries on its own.
 */
package com.briterel.redmilapp.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.briterel.redmilapp.OnDataReceiverListener;

import java.util.List;
import java.util.Locale;

/**
 * Location updates for a screen: startLocationButtonClick() starts them (asking for the location
 * permission first when the context is an Activity that lacks it), stopLocationUpdates() ends them.
 * Each fix is reverse geocoded off the main thread; when a postal code is found the listener gets
 * onDataReceived(pincode, latitude, longitude) on the main thread.
 */
public class GeoLocation implements LocationListener {

    private static final String TAG = "GeoLocation";
    /**
     * Minimum time between updates asked of each provider: 10 000 ms, so 10 s.
     */
    private static final long UPDATE_INTERVAL_MS = 10000;
    /**
     * Zero metres, so only the time interval limits how often updates arrive.
     */
    private static final float MIN_DISTANCE_M = 0;
    /**
     * Request code sent with the permission request; the Activity's permission-result callback
     * receives it back and can compare it with this public constant.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 34;

    private final Context context;
    private final OnDataReceiverListener listener;
    private final LocationManager locationManager;
    /**
     * Bound to the main looper, so work posted from the geocoder thread runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by start, and true only when at least one provider was registered; stop clears it.
     */
    private boolean requestingUpdates;

    public GeoLocation(Context context, OnDataReceiverListener listener) {
        this.context = context;
        this.listener = listener;
        // A null context leaves locationManager null, which makes start return at once and stop
        // skip removeUpdates.
        this.locationManager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocationButtonClick() {
        // Repeated taps while updates run do nothing, so the listener is never registered twice.
        if (locationManager == null || requestingUpdates) {
            return;
        }
        if (!hasPermission()) {
            // Only an Activity can show the permission dialog; with any other context the method
            // just returns and nothing is shown.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }
            // The permission answer arrives later and asynchronously, so the caller must call this
            // method again once access is granted.
            return;
        }
        try {
            boolean started = false;
            // GPS is tried first, then network; when both are usable both get registered, and
            // fixes from either source reach the listener.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Skips providers the device lacks as well as ones that are switched off.
                if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                    started = true;
                    // The cached fix lets the listener get a postal code before the first fresh
                    // update, which may take up to the 10 s interval.
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        onLocationChanged(last);
                    }
                }
            }
            // Stays false when no provider was usable, so a later tap tries again.
            requestingUpdates = started;
        } catch (SecurityException e) {
            // A SecurityException from a provider call is logged, and requestingUpdates keeps its
            // false value.
            Log.e(TAG, "location permission missing", e);
        }
    }

    public void stopLocationUpdates() {
        if (locationManager != null && requestingUpdates) {
            locationManager.removeUpdates(this);
        }
        // Cleared even when nothing was registered, so start can always run again afterwards.
        requestingUpdates = false;
    }

    private boolean hasPermission() {
        // Either fine or coarse permission is enough to proceed.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The coordinates are copied into final locals before the thread starts, so the background
        // lookup and the posted callback both use the same values.
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        // A new thread is started for every fix, because Geocoder.getFromLocation blocks and the
        // fixes are delivered on the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String pincode = postalCode(latitude, longitude);
                // Fixes without a postal code, and failed lookups, are dropped; the listener only
                // ever receives a non-null code.
                if (pincode == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataReceived(pincode, latitude, longitude);
                    }
                });
            }
        }, "GeoLocation-geocoder").start();
    }

    private String postalCode(double latitude, double longitude) {
        try {
            // isPresent is false when the platform has no geocoding backend, and then every fix
            // yields null.
            if (!Geocoder.isPresent()) {
                return null;
            }
            // Asks for at most one address; the postal code read from it can itself be null.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getPostalCode();
            }
        } catch (Exception e) {
            // Any exception, such as an I/O failure during the lookup, is logged and turned into
            // null.
            Log.e(TAG, "reverse geocoding failed", e);
        }
        return null;
    }

    /**
     * Left empty: status and provider on/off changes neither stop nor restart updates here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
