/*
 * Holds five address parts as Strings that Gson writes under the keys named in @SerializedName.
 * The accessors copy values in and out without checks.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service.importexport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One branch address of an import export licence lead, sent inside "Branch" of RequestImport_Model.
 */
public class Branch_ {

    /**
     * Fields that are never set stay null, and default Gson omits null fields from the JSON
     * instead of sending empty values.
     */
    @SerializedName("FlatNo")
    @Expose
    private String flatNo;

    @SerializedName("BuildingNo")
    @Expose
    private String buildingNo;

    @SerializedName("Road")
    @Expose
    private String road;

    /**
     * State and City are free text here; no code list or validation is applied.
     */
    @SerializedName("State")
    @Expose
    private String state;

    @SerializedName("City")
    @Expose
    private String city;

    public String getFlatNo() {
        return flatNo;
    }

    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
