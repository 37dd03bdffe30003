/*
 * Callback that receives a chosen operator's or plan's details, all passed as strings.
 */
package com.briterel.redmilapp.activity.bbps;

public interface OperatorSelectInf {
    void onClickOperator(String operator, String imagePosition, String circleCode, String from, String name, String amount, String description, String talktime, String validity);
}
