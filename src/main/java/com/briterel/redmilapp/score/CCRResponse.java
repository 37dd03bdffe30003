/*
 * Gson model for a credit-report reply: a status string plus a list of report entries, each of
 * which wraps one CIRReportData object. Data holds one instance of it under the "CCRResponse" key.
 */
package com.briterel.redmilapp.score;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CCRResponse {

    /**
     * The JSON keys here are capitalised ("Status", "CIRReportDataLst"), while the field names are
     * not, so the SerializedName values are what must match the server.
     */
    @SerializedName("Status")
    @Expose
    private String status;@Expose
    @SerializedName("CIRReportDataLst")
    private List<CIRReportDataLst> cIRReportDataLst = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns null, not an empty list, when the JSON has no "CIRReportDataLst" key.
     */
    public List<CIRReportDataLst> getCIRReportDataLst() {
        return cIRReportDataLst;
    }

    public void setCIRReportDataLst(List<CIRReportDataLst> cIRReportDataLst) {
        this.cIRReportDataLst = cIRReportDataLst;
    }

}
