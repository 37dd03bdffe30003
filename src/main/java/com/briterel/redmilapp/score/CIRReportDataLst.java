/*
 * Wrapper for one element of the report list, holding a single CIRReportData read from the
 * "CIRReportData" key.
 */
package com.briterel.redmilapp.score;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CIRReportDataLst {

    @SerializedName("CIRReportData")
    @Expose
    private CIRReportData cIRReportData;

    /**
     * Null when the element in the JSON array has no "CIRReportData" key.
     */
    public CIRReportData getCIRReportData() {
        return cIRReportData;
    }

    public void setCIRReportData(CIRReportData cIRReportData) {
        this.cIRReportData = cIRReportData;
    }

}
