/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry serves.
 * Error: why a download failed, either an HTTP answer other than 2xx (server error) or an I/O
 * failure (connection error).
 */
package com.downloader;

/**
 * The header fields of the failed response are not kept here, unlike PRDownloader's Error, which
 * also exposes them.
 */
public class Error {

    private boolean isServerError;
    private boolean isConnectionError;
    private String serverErrorMessage;
    private int responseCode;
    private Throwable connectionException;

    static Error server(int responseCode, String message) {
        Error error = new Error();
        error.isServerError = true;
        error.responseCode = responseCode;
        error.serverErrorMessage = message;
        return error;
    }

    static Error connection(Throwable cause) {
        Error error = new Error();
        error.isConnectionError = true;
        error.connectionException = cause;
        return error;
    }

    public boolean isServerError() {
        return isServerError;
    }

    public boolean isConnectionError() {
        return isConnectionError;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Throwable getConnectionException() {
        return connectionException;
    }

    @Override
    public String toString() {
        if (isServerError) {
            return "Server error " + responseCode + (serverErrorMessage == null ? "" : ": " + serverErrorMessage);
        }
        return "Connection error" + (connectionException == null ? "" : ": " + connectionException.getMessage());
    }
}
