/*
 * Holds one partner's name, father's name, date of birth and residential address as plain text.
 * @SerializedName fixes each JSON key, so a renamed field still reads and writes the same key.
 * @Expose only matters when Gson is built with excludeFieldsWithoutExposeAnnotation(); in that
 * case all four fields take part.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service.partnerFirmIncorporation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One partner of a partnership firm lead, sent inside "Directors" of RequestModelPartnershipFirm.
 */
public class partner_Director {

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("FatherName")
    @Expose
    private String fatherName;

    /**
     * The date of birth is kept as text. Nothing here checks its format, so whatever the caller
     * sets is sent as it is.
     */
    @SerializedName("DOB")
    @Expose
    private String dOB;

    @SerializedName("ResAddress")
    @Expose
    private String resAddress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getDOB() {
        return dOB;
    }

    public void setDOB(String dOB) {
        this.dOB = dOB;
    }

    public String getResAddress() {
        return resAddress;
    }

    public void setResAddress(String resAddress) {
        this.resAddress = resAddress;
    }
}
