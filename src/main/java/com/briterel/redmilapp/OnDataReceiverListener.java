package com.briterel.redmilapp;

/**
 * Receives each location fix from utilities.GeoLocation: the postal code found for it by reverse
 * geocoding, then latitude and longitude.
 */
public interface OnDataReceiverListener {

    void onDataReceived(String myData, Double latitude, Double longitude);
}
