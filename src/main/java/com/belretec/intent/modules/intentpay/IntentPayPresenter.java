package com.belretec.intent.modules.intentpay;

import android.os.Bundle;

import com.belretec.intent.common.StringProvider;
import com.belretec.intent.common.data.models.AppLocalData;

/**
 * A view to receive signals and interact from the user actions in the Intent based payment action.
 */

public interface IntentPayPresenter extends StringProvider {

    /**
     * Starts the transaction
     * @param bundle Data bundle
     * @param isShowResult Request type
     */
    void startTransaction(Bundle bundle, int isShowResult);

    /**
     * Set app data to the callback
     * @param appLocalData {@link AppLocalData}
     */
    void setAppLocalData(AppLocalData appLocalData);

    /**
     * IntentPayPresenterImpl.isReadyToPay ANDs these checks together and stops at the first false,
     * so later checks may not run.
     */
    boolean isNetworkAvailable();

    /**
     * Takes an already resolved message; validateVpa passes strings from resString.
     */
    void showError(String string);

    boolean isConnected();

    boolean isSessionValid();

    boolean isRooted();

    boolean isAppInstalled();

    boolean isDeviceSecure();

    /**
     * Hides the progress shown to the user
     */
    void hideProgress();

    /**
     * Shows progress to the user
     */
    void showProgress();

}
