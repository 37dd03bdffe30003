/*
 * Logging facade: log and logObject discard their input, and only logException prints a stack
 * trace.
 */
package com.belretec.intent.common;

public class Logger {

    public static void log(String TAG, String _msg) {
    }

    public static void logObject(Object _msg) {
    }

    public static void logException(Exception e) {
        e.printStackTrace();
    }
}
