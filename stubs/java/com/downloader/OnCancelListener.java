/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves.
 * OnCancelListener: called on the main thread when a download is cancelled.
 */
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
