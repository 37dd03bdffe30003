/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves.
 * OnPauseListener: called on the main thread when a download is paused (the stand-in never pauses).
 */
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
