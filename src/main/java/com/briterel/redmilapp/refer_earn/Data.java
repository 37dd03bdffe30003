/*
 * Gson model holding the JSON field "TotalMember" as a String, exposed for serialization and read
 * or set through its two accessors.
 */
package com.briterel.redmilapp.refer_earn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("TotalMember")
    @Expose
    private String totalMember;

    public String getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(String totalMember) {
        this.totalMember = totalMember;
    }

}
