package com.belretec.intent.modules.intentpay;

import android.os.Bundle;

import com.belretec.intent.common.BaseListener;
import com.belretec.intent.common.data.models.AppLocalData;

/**
 * A view to receive signals and interact from the user actions in the Intent based payment action.
 */

public interface IntentPayView extends BaseListener {

    /**
     * @return An instance of local data saved from the calling activity
     */
    AppLocalData getAppLocalData();

    /**
     * Shows the result
     *
     * @param bundle Result in a bundle
     * @param isShowResult Request type of the result
     */
    void showResult(Bundle bundle, int isShowResult);


    /**
     * Must be called before validateVpa. validateVpa writes into this object directly and throws
     * if it was never set.
     */
    void setAppLocalData(AppLocalData appLocalData);

    /**
     * Validates the given VPA before sending the transaction request
     *
     * @param vpa VPA of the customer
     */
    void validateVpa(String vpa);

    /**
     * Shows progress to the user
     */
    void showProgress();

    /**
     * Hides the progress shown to the user
     */
    void hideProgress();

    /**
     * Checks whether the application is in a state where a payment operation can be performed.
     *
     * @return true if payment can be performed, false otherwise
     */
    boolean isReadyToPay();

}
