/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves.
 * OnProgressListener: called on the main thread as bytes arrive.
 */
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
