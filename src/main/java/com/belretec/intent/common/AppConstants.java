package com.belretec.intent.common;

import android.os.Build;

/**
 * Fixed values the SDK sends with its requests.
 */
public class AppConstants {

    /** Reference URL put in the upi://pay "url=" parameter when the caller gives no refurl. */
    public static final String DEFAULT_REF_URL = "https://upi.bank.example";

    /** Request type of the virtual address check (vaReqtype). */
    public static final String VA_REQ_TYPE = "T";

    /** Sent as add3 to add5, add7 and add9 of the virtual address check. */
    public static final String API_VERSION = "1.0";
    public static final String OS_TYPE = "ANDROID";
    public static final String OS_VERSION = String.valueOf(Build.VERSION.RELEASE);
    public static final String SDK_TYPE = "INTENT";
    public static final String BUILD_NUMBER = "1";

    private AppConstants() {
    }
}
