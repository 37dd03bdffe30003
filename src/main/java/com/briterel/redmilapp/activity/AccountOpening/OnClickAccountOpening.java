/*
 * A callback that passes one amount value to its implementer as a String.
 */
package com.briterel.redmilapp.activity.AccountOpening;

public interface OnClickAccountOpening {
    void onClickAmount(String mrpamout);
}
