/*
 * Stand-in for the YouTube Android Player API (a jar from Google, never in a Maven repository).
 * YouTubeInitializationResult: why a player could not be initialised.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    DEVELOPER_KEY_INVALID,
    SERVICE_MISSING;

    /** Whether the user could fix it (install the YouTube service): never, for the stand-in. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The video player is not available (" + name() + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
