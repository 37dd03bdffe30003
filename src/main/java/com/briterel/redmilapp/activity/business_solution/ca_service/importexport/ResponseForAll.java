/*
 * Receives a three-field reply through Gson, mapping the Statuscode, Message and Data keys onto
 * String fields. Gson fills the fields directly, so the setters are not needed for parsing.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service.importexport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the CA-service submissions (GSTREGISTRATION, IMPORTEXPORTLICENCE, COMPANYINCORPORATION, Partnershipfirmincorporation): Data carries the text shown to the user.
 */
public class ResponseForAll {

    @SerializedName("Statuscode")
    @Expose
    private String statuscode;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * A key absent from the reply leaves its field null, so callers must null-check before
     * comparing or showing it.
     */
    @SerializedName("Data")
    @Expose
    private String data;

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
