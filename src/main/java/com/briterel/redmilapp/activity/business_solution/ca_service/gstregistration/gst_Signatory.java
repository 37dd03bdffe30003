/*
 * Holds a name-and-place pair that RequestGST_Model sends as one element of its "Signatory" array,
 * under the keys SignName and SignPlace.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service.gstregistration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class gst_Signatory {

    /**
     * Either value may stay null, and Gson's defaults then omit that key.
     */
    @SerializedName("SignName")
    @Expose
    private String signName;
    @SerializedName("SignPlace")
    @Expose
    private String signPlace;

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getSignPlace() {
        return signPlace;
    }

    public void setSignPlace(String signPlace) {
        this.signPlace = signPlace;
    }

}
