/*
 * Gson fills the fields from the Statuscode, Message and Data keys; Data is read as a plain
 * string, and any absent key leaves its field null.
 */
package com.briterel.redmilapp.refer_earn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of R_E_RedirectUrl: on TXN, Data is the referral link to share.
 */
public class ReferResponse {

    @SerializedName("Statuscode")
    @Expose
    private String statuscode;

    @SerializedName("Message")
    @Expose
    private String message;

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
