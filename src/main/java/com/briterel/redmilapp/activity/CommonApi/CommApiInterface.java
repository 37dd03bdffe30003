/*
 * Declares the surcharge and wallet-balance requests and the progress-dialog pair that CmnApi
 * implements. HideProgress expects an earlier ProgressShow.
 */
package com.briterel.redmilapp.activity.CommonApi;

import android.app.Activity;

public interface CommApiInterface {
    public void getSurchargefromApi(Activity context, String id , String opId ,ComApiData comApiData,String from);
    public void getWalletBalfromApi(Activity context, String id ,WalletInterface walletInterface,String from);
    public void ProgressShow(Activity context);
    public void HideProgress(Activity ctx);
}
