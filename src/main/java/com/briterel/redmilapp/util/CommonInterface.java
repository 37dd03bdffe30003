/*
 * Callback for a coupon click, plus an amount-as-double upgrade hook that does nothing unless an
 * implementer overrides it.
 */
package com.briterel.redmilapp.util;

public interface CommonInterface {
    void OnClickCoupon(String plan_id, String coupon, String ApplybtnTxt, String finalAmount, String packageName, String base_amt);

    default void Onpackageupgrade(String plan_id, String coupon, String ApplybtnTxt, double finalAmount, String packageName, String base_amt) {

    }
}
