/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves.
 * OnDownloadListener: called on the main thread when the file is complete, or with the cause when it failed.
 */
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
