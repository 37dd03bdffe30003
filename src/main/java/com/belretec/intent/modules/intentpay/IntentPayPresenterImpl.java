/*
 * Implements IntentPayView by delegating to an IntentPayPresenter. Progress, result and readiness
 * calls are forwarded to the presenter. validateVpa checks the typed VPA and, when it passes,
 * fills the held AppLocalData for the request and hands it back to the presenter. setAppLocalData
 * must be called before a VPA that passes validation arrives, because validateVpa writes into that
 * object.
 */
package com.belretec.intent.modules.intentpay;

import android.os.Bundle;
import android.text.TextUtils;

import com.belretec.intent.R;
import com.belretec.intent.common.AppConstants;
import com.belretec.intent.common.data.models.AppLocalData;
import com.belretec.intent.common.LogTagHolder;
import com.belretec.intent.support.DeviceInfo;

public class IntentPayPresenterImpl extends LogTagHolder implements IntentPayView {

    IntentPayPresenter presenter;
    AppLocalData appLocalData;

    IntentPayPresenterImpl(IntentPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public AppLocalData getAppLocalData() {
        return appLocalData;
    }

    @Override
    public void showResult(Bundle bundle, int isShowResult) {
        presenter.startTransaction(bundle, isShowResult);
    }

    @Override
    public void setAppLocalData(AppLocalData appLocalData) {
        this.appLocalData = appLocalData;
    }

    @Override
    public void validateVpa(String vpa) {
        // Only two checks run here: the VPA is not empty and it contains "@". Each failure shows
        // its own string resource through presenter.showError, and nothing is changed.
        if (TextUtils.isEmpty(vpa)) {
            presenter.showError(presenter.resString(R.string.intentsdk_vpa_blank));
            return;
        } else if (!vpa.contains("@")) {
            presenter.showError(presenter.resString(R.string.intentsdk_vpa_not_available));
            return;
        } else {
            // data and data2 refer to the same AppLocalData object. It is updated in place: the
            // VPA and request type are set, merchantKey is copied into enckey, a fresh transaction
            // id is generated and mid is copied into merchantId. The same object is then passed to
            // presenter.setAppLocalData.
            AppLocalData data = appLocalData;
            data.virtualAddress = vpa;
            data.vaReqtype = AppConstants.VA_REQ_TYPE;
            data.enckey = data.merchantKey;
            data.merchantTxnId = DeviceInfo.generateTransactionId();
            AppLocalData data2 = appLocalData;
            data2.merchantId = data2.mid;
            presenter.setAppLocalData(data2);
            return;
        }
    }

    @Override
    public void showProgress() {
        presenter.showProgress();
    }

    @Override
    public void hideProgress() {
        presenter.hideProgress();
    }

    @Override
    public boolean isReadyToPay() {
        // Returns true only when all six presenter checks return true. The checks run left to
        // right and stop at the first false, so later checks are not called.
        return presenter.isRooted()
                && presenter.isDeviceSecure()
                && presenter.isNetworkAvailable()
                && presenter.isConnected()
                && presenter.isSessionValid()
                && presenter.isAppInstalled();
    }

}
