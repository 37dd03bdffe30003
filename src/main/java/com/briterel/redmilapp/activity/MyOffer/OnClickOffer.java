/*
 * Callback that an offer list uses to report, by offer id, taps on an offer or on its details.
 */
package com.briterel.redmilapp.activity.MyOffer;

public interface OnClickOffer {
    void clickOffer(String id);

    void clickDetails(String id);
}
