/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves.
 * Progress: bytes written so far and the total length (-1 when the server does not say).
 */
package com.downloader;

public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + '}';
    }
}
