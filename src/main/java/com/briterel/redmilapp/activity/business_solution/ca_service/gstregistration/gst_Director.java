/*
 * Holds one element of the "Directors" array in RequestGST_Model, and Gson writes it as a JSON
 * object with fifteen string keys taken from the @SerializedName annotations. The fields are
 * filled through the setters, and the object is then added to the list that is passed to
 * RequestGST_Model.setDirectors. Gson reads the fields directly, so the accessors affect only
 * application code. Null fields are omitted under Gson's defaults, so a partly filled director
 * produces an object with fewer keys.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service.gstregistration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class gst_Director {

    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("MiddleName")
    @Expose
    private String middleName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Gender")
    @Expose
    private String gender;
    /**
     * The date stays as free text, so its format is whatever the caller supplies and nothing here
     * parses or checks it.
     */
    @SerializedName("DateofBirth")
    @Expose
    private String dateofBirth;
    /**
     * The mobile number, email and the number below are strings, so formatting and leading zeros
     * pass through unchanged and no length check is applied.
     */
    @SerializedName("DMobileNo")
    @Expose
    private String dMobileNo;
    @SerializedName("DEmailid")
    @Expose
    private String dEmailid;
    @SerializedName("DAadharNumber")
    @Expose
    private String dAadharNumber;
    /**
     * These six address parts mirror the B-prefixed fields of RequestGST_Model, but under
     * D-prefixed keys that must keep that prefix exactly.
     */
    @SerializedName("DFlatNo")
    @Expose
    private String dFlatNo;
    @SerializedName("DBuildingNo")
    @Expose
    private String dBuildingNo;
    @SerializedName("DRoad")
    @Expose
    private String dRoad;
    @SerializedName("DArea")
    @Expose
    private String dArea;
    @SerializedName("DCity")
    @Expose
    private String dCity;
    @SerializedName("DState")
    @Expose
    private String dState;
    /**
     * The picture must be supplied as a string, so any image data or reference has to be turned
     * into text before it is set here.
     */
    @SerializedName("ProfilePic")
    @Expose
    private String profilePic;

    /**
     * Gson does not use these accessors, so validation placed in them will not run when JSON is
     * parsed into this object.
     */
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateofBirth() {
        return dateofBirth;
    }

    public void setDateofBirth(String dateofBirth) {
        this.dateofBirth = dateofBirth;
    }

    public String getDMobileNo() {
        return dMobileNo;
    }

    public void setDMobileNo(String dMobileNo) {
        this.dMobileNo = dMobileNo;
    }

    public String getDEmailid() {
        return dEmailid;
    }

    public void setDEmailid(String dEmailid) {
        this.dEmailid = dEmailid;
    }

    public String getDAadharNumber() {
        return dAadharNumber;
    }

    public void setDAadharNumber(String dAadharNumber) {
        this.dAadharNumber = dAadharNumber;
    }

    public String getDFlatNo() {
        return dFlatNo;
    }

    public void setDFlatNo(String dFlatNo) {
        this.dFlatNo = dFlatNo;
    }

    public String getDBuildingNo() {
        return dBuildingNo;
    }

    public void setDBuildingNo(String dBuildingNo) {
        this.dBuildingNo = dBuildingNo;
    }

    public String getDRoad() {
        return dRoad;
    }

    public void setDRoad(String dRoad) {
        this.dRoad = dRoad;
    }

    public String getDArea() {
        return dArea;
    }

    public void setDArea(String dArea) {
        this.dArea = dArea;
    }

    public String getDCity() {
        return dCity;
    }

    public void setDCity(String dCity) {
        this.dCity = dCity;
    }

    public String getDState() {
        return dState;
    }

    public void setDState(String dState) {
        this.dState = dState;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

}
