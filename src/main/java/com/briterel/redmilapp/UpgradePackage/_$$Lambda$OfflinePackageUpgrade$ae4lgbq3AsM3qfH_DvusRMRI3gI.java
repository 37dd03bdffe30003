/*
 * A click listener that holds an OfflinePackageUpgrade instance and eleven strings captured when
 * it was built. On each click it calls OfflinePackageUpgrade._lambda$ae4lgbq3AsM3qfH_DvusRMRI3gI
 * with those values, in field-number order, followed by the clicked View.
 */
package com.briterel.redmilapp.UpgradePackage;

import android.view.View;

public final class _$$Lambda$OfflinePackageUpgrade$ae4lgbq3AsM3qfH_DvusRMRI3gI implements View.OnClickListener {
    public final OfflinePackageUpgrade f$0;
    public final String f$1;
    public final String f$10;
    public final String f$11;
    public final String f$2;
    public final String f$3;
    public final String f$4;
    public final String f$5;
    public final String f$6;
    public final String f$7;
    public final String f$8;
    public final String f$9;

    /**
     * f$0 takes the screen instance, and f$1 to f$11 take the strings in argument order.
     */
    public _$$Lambda$OfflinePackageUpgrade$ae4lgbq3AsM3qfH_DvusRMRI3gI(OfflinePackageUpgrade offlinePackageUpgrade, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11) {
        this.f$0 = offlinePackageUpgrade;
        this.f$1 = str;
        this.f$2 = str2;
        this.f$3 = str3;
        this.f$4 = str4;
        this.f$5 = str5;
        this.f$6 = str6;
        this.f$7 = str7;
        this.f$8 = str8;
        this.f$9 = str9;
        this.f$10 = str10;
        this.f$11 = str11;
    }

    @Override
    public final void onClick(View view) {
        OfflinePackageUpgrade._lambda$ae4lgbq3AsM3qfH_DvusRMRI3gI(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, view);
    }
}
