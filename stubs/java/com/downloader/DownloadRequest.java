/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves.
 * DownloadRequest: one download. start() runs it on a background thread with HttpURLConnection
 * (following redirects), writes to a temporary file renamed to dirPath/fileName when complete,
 * and calls the listeners on the main thread.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();
    private static final int MAX_REDIRECTS = 5;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private volatile boolean cancelled;
    private int downloadId;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int start(final OnDownloadListener onDownloadListener) {
        // Ids here count up from 1, so starting the same url, folder and file name twice gives two
        // different ids, unlike PRDownloader, which derives the id from those three values.
        downloadId = NEXT_ID.getAndIncrement();
        RUNNING.put(downloadId, this);
        if (onStartOrResumeListener != null) {
            onStartOrResumeListener.onStartOrResume();
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (cancelled) {
                                if (onCancelListener != null) {
                                    onCancelListener.onCancel();
                                }
                            } else if (onDownloadListener != null) {
                                onDownloadListener.onDownloadComplete();
                            }
                        }
                    });
                } catch (final ServerError e) {
                    deliverError(onDownloadListener, Error.server(e.code, e.getMessage()));
                } catch (final Exception e) {
                    deliverError(onDownloadListener, Error.connection(e));
                } finally {
                    RUNNING.remove(downloadId);
                }
            }
        }, "PRDownloader-" + downloadId);
        worker.start();
        return downloadId;
    }

    static void cancel(int downloadId) {
        DownloadRequest request = RUNNING.get(downloadId);
        if (request != null) {
            request.cancelled = true;
        }
    }

    private void fetch() throws IOException, ServerError {
        PRDownloaderConfig config = PRDownloader.config();
        URL target = new URL(url);
        HttpURLConnection connection = null;
        for (int redirects = 0; ; redirects++) {
            connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code >= 300 && code < 400 && redirects < MAX_REDIRECTS && connection.getHeaderField("Location") != null) {
                target = new URL(target, connection.getHeaderField("Location"));
                connection.disconnect();
                continue;
            }
            if (code < 200 || code >= 300) {
                String message = connection.getResponseMessage();
                connection.disconnect();
                throw new ServerError(code, message);
            }
            break;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            connection.disconnect();
            throw new IOException("cannot create " + dirPath);
        }
        // The temporary file is always rewritten from its first byte with no Range request, and
        // onPauseListener is never called, unlike PRDownloader, which can pause a download and
        // later resume it from the bytes already in this file.
        File part = new File(dir, fileName + ".temp");
        final long total = connection.getContentLength();
        long written = 0;
        long lastReport = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while (!cancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                long now = System.currentTimeMillis();
                if (onProgressListener != null && now - lastReport > 200) {
                    lastReport = now;
                    final Progress progress = new Progress(written, total);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
        if (cancelled) {
            part.delete();
            return;
        }
        File done = new File(dir, fileName);
        if (done.exists() && !done.delete()) {
            throw new IOException("cannot replace " + done);
        }
        if (!part.renameTo(done)) {
            throw new IOException("cannot rename " + part + " to " + done);
        }
        if (onProgressListener != null) {
            final Progress progress = new Progress(written, total < 0 ? written : total);
            post(new Runnable() {
                @Override
                public void run() {
                    onProgressListener.onProgress(progress);
                }
            });
        }
    }

    private void deliverError(final OnDownloadListener listener, final Error error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static final class ServerError extends Exception {
        final int code;

        ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
