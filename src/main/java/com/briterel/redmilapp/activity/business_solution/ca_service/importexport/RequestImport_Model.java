/*
 * Carries one flat set of string fields plus a list of Branch_ values between app code and JSON
 * through Gson, where each field is written or read under the key named in its @SerializedName.
 * Callers fill it through the setters and pass it to Gson, and the getters give the same values
 * back unchanged. No method checks, trims or converts anything, so any formatting of dates,
 * numbers or identifiers has to be done before a setter is called.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service.importexport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RequestImport_Model {

    @SerializedName("Userid")
    @Expose
    private String userid;

    @SerializedName("ServiceId")
    @Expose
    private String serviceId;

    @SerializedName("OpId")
    @Expose
    private String opId;

    @SerializedName("PanNumber")
    @Expose
    private String panNumber;

    @SerializedName("NameonPan")
    @Expose
    private String nameonPan;

    /**
     * DOB is a String, so whatever date text the caller sets is sent exactly as given; this class
     * imposes no date format.
     */
    @SerializedName("DOB")
    @Expose
    private String dOB;

    @SerializedName("BusinessName")
    @Expose
    private String businessName;

    @SerializedName("BusinessAddress")
    @Expose
    private String businessAddress;

    /**
     * BCityId and BStateId hold identifiers as strings rather than numbers, so they serialize as
     * quoted JSON strings, for example "12" instead of 12.
     */
    @SerializedName("BCityId")
    @Expose
    private String bCityId;

    @SerializedName("BStateId")
    @Expose
    private String bStateId;

    @SerializedName("BDistrict")
    @Expose
    private String bDistrict;

    /**
     * Because Pincode is a String it keeps any leading zero that an int field would lose: "012345"
     * stays six characters in the JSON.
     */
    @SerializedName("Pincode")
    @Expose
    private String pincode;

    @SerializedName("Natureofconcern")
    @Expose
    private String natureofconcern;

    @SerializedName("BankAccountno")
    @Expose
    private String bankAccountno;

    @SerializedName("BeneName")
    @Expose
    private String beneName;

    @SerializedName("BankName")
    @Expose
    private String bankName;

    @SerializedName("BranchName")
    @Expose
    private String branchName;

    /**
     * The field starts in lower case (iFSC) while the key is "IFSC". The annotation keeps the key
     * upper case whatever the Java name is.
     */
    @SerializedName("IFSC")
    @Expose
    private String iFSC;

    @SerializedName("CIN")
    @Expose
    private String cIN;

    @SerializedName("Nameofapplicant")
    @Expose
    private String nameofapplicant;

    @SerializedName("Designation")
    @Expose
    private String designation;

    @SerializedName("ApplicantAddress")
    @Expose
    private String applicantAddress;

    @SerializedName("ApplicantMobile")
    @Expose
    private String applicantMobile;

    @SerializedName("ApplicantEmail")
    @Expose
    private String applicantEmail;

    @SerializedName("ApplicantPanno")
    @Expose
    private String applicantPanno;

    /**
     * The Sig_ keys use underscores that the Java names drop (Sig_Name becomes sigName). Only the
     * annotations link the two, so a renamed Java field needs no change here, but the key strings
     * must match the other side by hand.
     */
    @SerializedName("Sig_Name")
    @Expose
    private String sigName;

    @SerializedName("Sig_Panno")
    @Expose
    private String sigPanno;

    @SerializedName("Sig_DOB")
    @Expose
    private String sigDOB;

    @SerializedName("Sig_FatherName")
    @Expose
    private String sigFatherName;

    @SerializedName("Sig_Road")
    @Expose
    private String sigRoad;

    @SerializedName("Sig_Area")
    @Expose
    private String sigArea;

    @SerializedName("Sig_CityId")
    @Expose
    private String sigCityId;

    @SerializedName("Sig_StateId")
    @Expose
    private String sigStateId;

    @SerializedName("Sig_Mobileno")
    @Expose
    private String sigMobileno;

    @SerializedName("Sig_Aadharnumber")
    @Expose
    private String sigAadharnumber;

    /**
     * The six Lead keys are spelled the same in RequestModelPartnershipFirm, so code that fills
     * them can treat both models alike.
     */
    @SerializedName("LeadCustomerName")
    @Expose
    private String leadCustomerName;

    @SerializedName("LeadCompanyName")
    @Expose
    private String leadCompanyName;

    @SerializedName("LeadContactNumber")
    @Expose
    private String leadContactNumber;

    @SerializedName("LeadCustomerEmail")
    @Expose
    private String leadCustomerEmail;

    @SerializedName("LeadCustomerState")
    @Expose
    private String leadCustomerState;

    @SerializedName("LeadCustomerCity")
    @Expose
    private String leadCustomerCity;

    @SerializedName("LeadCustomerAddress")
    @Expose
    private String leadCustomerAddress;

    /**
     * Docs is a single String, not a list, so however several documents are represented, they have
     * to fit into this one value.
     */
    @SerializedName("Docs")
    @Expose
    private String docs;

    /**
     * This is explicitly null, the same as the Java default. A model never given setBranch has no
     * list, and Gson's default settings then leave the "Branch" key out of the output instead of
     * writing an empty array. Parsing JSON that lacks "Branch" also leaves it null, so readers
     * must null-check it before iterating.
     */
    @SerializedName("Branch")
    @Expose
    private ArrayList<Branch_> branch = null;

    /**
     * Like every getter here, this returns the field as stored. The result is null when the setter
     * was never called or the key was absent from parsed JSON.
     */
    public String getUserid() {
        return userid;
    }

    /**
     * Like every setter here, this stores the argument without checks; null or an empty string is
     * accepted and sent as is.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public String getNameonPan() {
        return nameonPan;
    }

    public void setNameonPan(String nameonPan) {
        this.nameonPan = nameonPan;
    }

    /**
     * Named getDOB after the field dOB. Gson reads the field directly, so this name has no effect
     * on the JSON key.
     */
    public String getDOB() {
        return dOB;
    }

    public void setDOB(String dOB) {
        this.dOB = dOB;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getBCityId() {
        return bCityId;
    }

    public void setBCityId(String bCityId) {
        this.bCityId = bCityId;
    }

    public String getBStateId() {
        return bStateId;
    }

    public void setBStateId(String bStateId) {
        this.bStateId = bStateId;
    }

    public String getBDistrict() {
        return bDistrict;
    }

    public void setBDistrict(String bDistrict) {
        this.bDistrict = bDistrict;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getNatureofconcern() {
        return natureofconcern;
    }

    public void setNatureofconcern(String natureofconcern) {
        this.natureofconcern = natureofconcern;
    }

    public String getBankAccountno() {
        return bankAccountno;
    }

    public void setBankAccountno(String bankAccountno) {
        this.bankAccountno = bankAccountno;
    }

    public String getBeneName() {
        return beneName;
    }

    public void setBeneName(String beneName) {
        this.beneName = beneName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getIFSC() {
        return iFSC;
    }

    public void setIFSC(String iFSC) {
        this.iFSC = iFSC;
    }

    public String getCIN() {
        return cIN;
    }

    public void setCIN(String cIN) {
        this.cIN = cIN;
    }

    public String getNameofapplicant() {
        return nameofapplicant;
    }

    public void setNameofapplicant(String nameofapplicant) {
        this.nameofapplicant = nameofapplicant;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getApplicantAddress() {
        return applicantAddress;
    }

    public void setApplicantAddress(String applicantAddress) {
        this.applicantAddress = applicantAddress;
    }

    public String getApplicantMobile() {
        return applicantMobile;
    }

    public void setApplicantMobile(String applicantMobile) {
        this.applicantMobile = applicantMobile;
    }

    public String getApplicantEmail() {
        return applicantEmail;
    }

    public void setApplicantEmail(String applicantEmail) {
        this.applicantEmail = applicantEmail;
    }

    public String getApplicantPanno() {
        return applicantPanno;
    }

    public void setApplicantPanno(String applicantPanno) {
        this.applicantPanno = applicantPanno;
    }

    public String getSigName() {
        return sigName;
    }

    public void setSigName(String sigName) {
        this.sigName = sigName;
    }

    public String getSigPanno() {
        return sigPanno;
    }

    public void setSigPanno(String sigPanno) {
        this.sigPanno = sigPanno;
    }

    public String getSigDOB() {
        return sigDOB;
    }

    public void setSigDOB(String sigDOB) {
        this.sigDOB = sigDOB;
    }

    public String getSigFatherName() {
        return sigFatherName;
    }

    public void setSigFatherName(String sigFatherName) {
        this.sigFatherName = sigFatherName;
    }

    public String getSigRoad() {
        return sigRoad;
    }

    public void setSigRoad(String sigRoad) {
        this.sigRoad = sigRoad;
    }

    public String getSigArea() {
        return sigArea;
    }

    public void setSigArea(String sigArea) {
        this.sigArea = sigArea;
    }

    public String getSigCityId() {
        return sigCityId;
    }

    public void setSigCityId(String sigCityId) {
        this.sigCityId = sigCityId;
    }

    public String getSigStateId() {
        return sigStateId;
    }

    public void setSigStateId(String sigStateId) {
        this.sigStateId = sigStateId;
    }

    public String getSigMobileno() {
        return sigMobileno;
    }

    public void setSigMobileno(String sigMobileno) {
        this.sigMobileno = sigMobileno;
    }

    public String getSigAadharnumber() {
        return sigAadharnumber;
    }

    public void setSigAadharnumber(String sigAadharnumber) {
        this.sigAadharnumber = sigAadharnumber;
    }

    public String getLeadCustomerName() {
        return leadCustomerName;
    }

    public void setLeadCustomerName(String leadCustomerName) {
        this.leadCustomerName = leadCustomerName;
    }

    public String getLeadCompanyName() {
        return leadCompanyName;
    }

    public void setLeadCompanyName(String leadCompanyName) {
        this.leadCompanyName = leadCompanyName;
    }

    public String getLeadContactNumber() {
        return leadContactNumber;
    }

    public void setLeadContactNumber(String leadContactNumber) {
        this.leadContactNumber = leadContactNumber;
    }

    public String getLeadCustomerEmail() {
        return leadCustomerEmail;
    }

    public void setLeadCustomerEmail(String leadCustomerEmail) {
        this.leadCustomerEmail = leadCustomerEmail;
    }

    public String getLeadCustomerState() {
        return leadCustomerState;
    }

    public void setLeadCustomerState(String leadCustomerState) {
        this.leadCustomerState = leadCustomerState;
    }

    public String getLeadCustomerCity() {
        return leadCustomerCity;
    }

    public void setLeadCustomerCity(String leadCustomerCity) {
        this.leadCustomerCity = leadCustomerCity;
    }

    public String getLeadCustomerAddress() {
        return leadCustomerAddress;
    }

    public void setLeadCustomerAddress(String leadCustomerAddress) {
        this.leadCustomerAddress = leadCustomerAddress;
    }

    public String getDocs() {
        return docs;
    }

    public void setDocs(String docs) {
        this.docs = docs;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing Branch_ entries through
     * the result changes what Gson serializes from this object.
     */
    public ArrayList<Branch_> getBranch() {
        return branch;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this model too. Passing null removes the list, and the key then drops out under Gson's
     * default settings.
     */
    public void setBranch(ArrayList<Branch_> branch) {
        this.branch = branch;
    }

}
