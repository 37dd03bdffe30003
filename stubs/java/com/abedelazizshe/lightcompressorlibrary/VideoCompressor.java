/*
 * Stand-in for LightCompressor (com.github.AbedElazizShe:LightCompressor), which no registry
 * serves. start() does not re-encode: on a background thread it copies the source video (a
 * content/file Uri, or else the source path) to destPath, reporting progress, then calls
 * onSuccess, or onFailure with the reason; cancel() stops a running copy (onCancelled).
 */
package com.abedelazizshe.lightcompressorlibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.abedelazizshe.lightcompressorlibrary.config.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoCompressor {

    private static volatile boolean cancelled;

    private VideoCompressor() {
    }

    /**
     * The configuration argument is never read, so the quality, bitrate and resolution settings
     * have no effect here, unlike LightCompressor, which applies them when it re-encodes the
     * video.
     */
    public static void start(final Context context, final Uri srcUri, final String srcPath, final String destPath,
                             final CompressionListener listener, Configuration configuration) {
        cancelled = false;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failure = null;
                try {
                    copy(context, srcUri, srcPath, destPath, listener);
                } catch (IOException | SecurityException e) {
                    failure = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String message = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            new File(destPath).delete();
                            listener.onCancelled();
                        } else if (message != null) {
                            listener.onFailure(message);
                        } else {
                            listener.onSuccess();
                        }
                    }
                });
            }
        }, "VideoCompressor").start();
    }

    public static void cancel() {
        cancelled = true;
    }

    private static void copy(Context context, Uri srcUri, String srcPath, String destPath,
                             CompressionListener listener) throws IOException {
        long total = -1;
        InputStream in;
        if (srcUri != null) {
            in = context.getContentResolver().openInputStream(srcUri);
            if ("file".equals(srcUri.getScheme()) && srcUri.getPath() != null) {
                total = new File(srcUri.getPath()).length();
            }
        } else if (srcPath != null) {
            File src = new File(srcPath);
            total = src.length();
            in = new FileInputStream(src);
        } else {
            throw new IOException("no source video given");
        }
        if (in == null) {
            throw new IOException("cannot open " + srcUri);
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            in.close();
            throw new IOException("cannot create " + parent);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            if (total < 0) {
                total = input.available();
            }
            byte[] buffer = new byte[64 * 1024];
            long written = 0;
            int n;
            while (!cancelled && (n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (total > 0) {
                    listener.onProgress(Math.min(100f, written * 100f / total));
                }
            }
        }
        listener.onProgress(100f);
    }
}
