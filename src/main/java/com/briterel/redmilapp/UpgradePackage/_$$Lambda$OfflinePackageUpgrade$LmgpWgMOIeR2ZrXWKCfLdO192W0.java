/*
 * A Volley response listener that holds a ProgressDialog, an OfflinePackageUpgrade instance and
 * eleven strings. When the response arrives it forwards them, in field-number order and followed
 * by the response, to OfflinePackageUpgrade._lambda$LmgpWgMOIeR2ZrXWKCfLdO192W0. It keeps no state
 * of its own beyond these final values.
 */
package com.briterel.redmilapp.UpgradePackage;

import android.app.ProgressDialog;

import com.android.volley.Response;

import org.json.JSONObject;

public final class _$$Lambda$OfflinePackageUpgrade$LmgpWgMOIeR2ZrXWKCfLdO192W0 implements Response.Listener {
    public final ProgressDialog f$0;
    public final OfflinePackageUpgrade f$1;
    /**
     * The fields are declared out of numeric order, but the constructor and onResponse both use
     * f$0 to f$12 in sequence.
     */
    public final String f$10;
    public final String f$11;
    public final String f$12;
    public final String f$2;
    public final String f$3;
    public final String f$4;
    public final String f$5;
    public final String f$6;
    public final String f$7;
    public final String f$8;
    public final String f$9;

    public _$$Lambda$OfflinePackageUpgrade$LmgpWgMOIeR2ZrXWKCfLdO192W0(ProgressDialog progressDialog, OfflinePackageUpgrade offlinePackageUpgrade, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11) {
        this.f$0 = progressDialog;
        this.f$1 = offlinePackageUpgrade;
        this.f$2 = str;
        this.f$3 = str2;
        this.f$4 = str3;
        this.f$5 = str4;
        this.f$6 = str5;
        this.f$7 = str6;
        this.f$8 = str7;
        this.f$9 = str8;
        this.f$10 = str9;
        this.f$11 = str10;
        this.f$12 = str11;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        // The raw Listener type delivers Object, so the JSONObject cast here fails if the request
        // yields any other type.
        OfflinePackageUpgrade._lambda$LmgpWgMOIeR2ZrXWKCfLdO192W0(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, (JSONObject) obj);
    }
}
