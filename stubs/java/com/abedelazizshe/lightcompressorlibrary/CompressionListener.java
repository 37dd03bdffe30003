/*
 * Stand-in for LightCompressor (com.github.AbedElazizShe:LightCompressor), which no registry
 * serves: callbacks of one compression. onStart, onSuccess, onFailure and onCancelled come on the
 * main thread; onProgress (0-100) may come from the worker thread.
 */
package com.abedelazizshe.lightcompressorlibrary;

public interface CompressionListener {

    void onStart();

    void onSuccess();

    void onFailure(String failureMessage);

    void onProgress(float percent);

    void onCancelled();
}
