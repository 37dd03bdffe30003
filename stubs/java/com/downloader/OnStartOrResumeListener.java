/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves.
 * OnStartOrResumeListener: called on the main thread when a download starts.
 */
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
