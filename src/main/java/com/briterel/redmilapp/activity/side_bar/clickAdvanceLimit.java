/*
 * Callback interface with one method taking amount, tenure and message strings.
 */
package com.briterel.redmilapp.activity.side_bar;

public interface clickAdvanceLimit {

    void onClickAdvanceLimit(String amount,String tenure,String message);


}
