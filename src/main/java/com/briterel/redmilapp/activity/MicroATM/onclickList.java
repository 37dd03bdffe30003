/*
 * Callback that passes one chosen EMI object to its handler.
 */
package com.briterel.redmilapp.activity.MicroATM;

import com.pnsol.sdk.vo.request.EMI;

public interface onclickList {
    void onClickData(EMI emiData);

}
