/*
 * Outermost score model: Data -> CCRResponse -> list of CIRReportDataLst -> CIRReportData.
 */
package com.briterel.redmilapp.score;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("CCRResponse")
    @Expose
    private CCRResponse cCRResponse;

    /**
     * Null if the reply lacks the "CCRResponse" key.
     */
    public CCRResponse getCCRResponse() {
        return cCRResponse;
    }

    public void setCCRResponse(CCRResponse cCRResponse) {
        this.cCRResponse = cCRResponse;
    }

}
