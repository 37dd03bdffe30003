/*
 * Application class with static network fields shared across the process; BaseActivity writes and
 * reads networkType.
 */
package com.belretec.intent.common;

import android.app.Application;

public class CommonApplication extends Application {
    public static int networkType;
    public static boolean isNetworkReady;
}
