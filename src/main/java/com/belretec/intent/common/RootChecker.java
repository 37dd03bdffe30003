/*
 * Checks for root in two steps: first whether any listed path exists, then, if a context has been
 * stored, whether any listed package is installed. The first hit returns true. The context sits in
 * a static field that each constructor call overwrites, so the static isRooted() uses whichever
 * RootChecker was built last.
 */
package com.belretec.intent.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Tells whether the device looks rooted: an "su" binary on the usual paths or a root manager
 * app installed. BaseActivity creates one with its context, then asks isRooted().
 */
public class RootChecker {

    /**
     * Each entry is checked only by existence, so a file entry counts the same as a binary.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    private static final String[] ROOT_APPS = {
            "com.noshufou.android.su", "eu.chainfire.supersu", "com.koushikdutta.superuser",
            "com.thirdparty.superuser", "com.topjohnwu.magisk"
    };

    private static Context context;

    public RootChecker(Context _context) {
        context = _context.getApplicationContext() != null ? _context.getApplicationContext() : _context;
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // Without any earlier constructor call, context is still null here and only the path check
        // runs.
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            for (String pkg : ROOT_APPS) {
                try {
                    // A package that is not installed throws NameNotFoundException, which is
                    // caught so the loop tries the next one; reaching the return means the package
                    // is installed.
                    pm.getPackageInfo(pkg, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        return false;
    }
}
