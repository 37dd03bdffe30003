/*
 * Holds one mini-statement entry as a single text string, which the adapter reads for each row.
 */
package com.briterel.redmilapp.activity.aeps.adapter_model;

public class Model_MiniStatement {

    String mainDataStr;

    public String getMainDataStr() {
        return mainDataStr;
    }

    public void setMainDataStr(String mainDataStr) {
        this.mainDataStr = mainDataStr;
    }
}
