package com.briterel.redmilapp.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of its own (not the default SharedPreferences), so that logout, account
 * deletion and MPIN change, which clear the default preferences, keep the FCM token that
 * MyFirebaseMessagingService.onNewToken saved under "token".
 */
public class SharedPrefHelper {

    private static final String PREFS_NAME = "redmil_app_helper";

    private final SharedPreferences preferences;

    public SharedPrefHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
