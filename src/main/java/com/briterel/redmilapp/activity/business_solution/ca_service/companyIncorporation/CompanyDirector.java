/*
 * Carries ten director fields as Strings for Gson, and each field's JSON key is fixed by
 * @SerializedName. Each getter and setter only reads or writes its own field, with no checks or
 * conversion.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service.companyIncorporation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One director of a company incorporation lead, sent inside "Directors" of RequestModelCompanyIncorp.
 * DOB is sent as yyyy-MM-dd; empty middle names are sent as "NA" by the caller.
 */
public class CompanyDirector {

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
     * The Java field dOB maps to key "DOB" and to getDOB. Renaming the field leaves the JSON
     * unchanged, but editing the annotation string changes the key the server receives.
     */
    @SerializedName("DOB")
    @Expose
    private String dOB;

    @SerializedName("ContactNo")
    @Expose
    private String contactNo;

    @SerializedName("EmailId")
    @Expose
    private String emailId;

    /**
     * The F-prefixed keys are separate wire keys from FirstName, MiddleName and LastName. Mixing
     * up setFFirstName and setFirstName moves a value to the other key.
     */
    @SerializedName("FFirstName")
    @Expose
    private String fFirstName;

    @SerializedName("FMiddleName")
    @Expose
    private String fMiddleName;

    @SerializedName("FLastName")
    @Expose
    private String fLastName;

    /**
     * A field that is never set stays null, and default Gson leaves null fields out of the JSON
     * rather than sending them as null.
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

    public String getDOB() {
        return dOB;
    }

    public void setDOB(String dOB) {
        this.dOB = dOB;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getFFirstName() {
        return fFirstName;
    }

    public void setFFirstName(String fFirstName) {
        this.fFirstName = fFirstName;
    }

    public String getFMiddleName() {
        return fMiddleName;
    }

    public void setFMiddleName(String fMiddleName) {
        this.fMiddleName = fMiddleName;
    }

    public String getFLastName() {
        return fLastName;
    }

    public void setFLastName(String fLastName) {
        this.fLastName = fLastName;
    }
}
