/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves.
 * PRDownloader.download(url, dirPath, fileName).build() gives a DownloadRequest; start() fetches
 * the URL on a background thread into dirPath/fileName and reports to the listeners on the
 * main thread.
 */
package com.downloader;

import android.content.Context;

public final class PRDownloader {

    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        initialize(context, PRDownloaderConfig.newBuilder().build());
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void cancel(int downloadId) {
        DownloadRequest.cancel(downloadId);
    }

    static PRDownloaderConfig config() {
        return config;
    }
}
