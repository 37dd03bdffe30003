/*
 * Gson fills Statuscode and Message as strings and Data as the package's Data object; a missing
 * key leaves its field null.
 */
package com.briterel.redmilapp.score;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of CS_Payment: on TXN, Data holds the credit report (CCRResponse).
 */
public class ScorePjo {

    @SerializedName("Statuscode")
    @Expose
    private String statuscode;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Data")
    @Expose
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

}
