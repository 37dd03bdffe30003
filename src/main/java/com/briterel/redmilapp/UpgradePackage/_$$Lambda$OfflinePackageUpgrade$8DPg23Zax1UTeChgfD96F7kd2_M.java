/*
 * A Volley response listener that holds an AlertDialog, a ProgressDialog, an OfflinePackageUpgrade
 * instance and eleven strings. All of them are fixed when the listener is built and cannot change
 * afterwards. When the response arrives it hands every held value, plus the response, to the
 * static OfflinePackageUpgrade._lambda$8DPg23Zax1UTeChgfD96F7kd2_M method. All of the handling
 * happens in that method.
 */
package com.briterel.redmilapp.UpgradePackage;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.android.volley.Response;

import org.json.JSONObject;

public final class _$$Lambda$OfflinePackageUpgrade$8DPg23Zax1UTeChgfD96F7kd2_M implements Response.Listener {
    public final AlertDialog f$0;
    public final ProgressDialog f$1;
    public final OfflinePackageUpgrade f$2;
    public final String f$3;
    public final String f$4;
    public final String f$5;
    public final String f$6;
    public final String f$7;
    public final String f$8;
    public final String f$9;
    public final String f$10;
    public final String f$11;
    public final String f$12;
    public final String f$13;

    /**
     * Stores the arguments in the same order they are passed: f$0 the alert, f$1 the progress
     * dialog, f$2 the screen, and f$3 to f$13 the eleven strings.
     */
    public _$$Lambda$OfflinePackageUpgrade$8DPg23Zax1UTeChgfD96F7kd2_M(AlertDialog alertDialog, ProgressDialog progressDialog, OfflinePackageUpgrade offlinePackageUpgrade, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11) {
        this.f$0 = alertDialog;
        this.f$1 = progressDialog;
        this.f$2 = offlinePackageUpgrade;
        this.f$3 = str;
        this.f$4 = str2;
        this.f$5 = str3;
        this.f$6 = str4;
        this.f$7 = str5;
        this.f$8 = str6;
        this.f$9 = str7;
        this.f$10 = str8;
        this.f$11 = str9;
        this.f$12 = str10;
        this.f$13 = str11;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        // Because the listener type is raw, the response arrives as Object and is cast to
        // JSONObject here. Any other response type would throw a ClassCastException.
        OfflinePackageUpgrade._lambda$8DPg23Zax1UTeChgfD96F7kd2_M(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, (JSONObject) obj);
    }
}
