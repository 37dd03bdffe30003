/*
 * Holds a registration request as a Gson-serialized data object. It has flat string fields for the
 * applicant, a separate address block, bank details and up to five products, followed by the same
 * seven Lead fields and Docs string as RequestModelCompanyIncorp. Two nested lists close the
 * object: gst_Director entries under "Directors" and gst_Signatory entries under "Signatory".
 * Callers fill everything through the setters before serialization. Any field left null is omitted
 * from Gson's default output instead of being sent as null.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service.gstregistration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestGST_Model {

    /**
     * These first three keys match those in RequestModelCompanyIncorp, so code that builds both
     * requests can fill them the same way.
     */
    @SerializedName("Userid")
    @Expose
    private String userid;
    @SerializedName("ServiceId")
    @Expose
    private String serviceId;
    @SerializedName("OpId")
    @Expose
    private String opId;
    /**
     * State and District are separate from the B-prefixed fields further down, and setting one
     * group never fills the other.
     */
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("District")
    @Expose
    private String district;
    @SerializedName("NameonPan")
    @Expose
    private String nameonPan;
    @SerializedName("EmailId")
    @Expose
    private String emailId;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("BusinessName")
    @Expose
    private String businessName;
    @SerializedName("BusinessType")
    @Expose
    private String businessType;
    @SerializedName("ConstitutionofBusiness")
    @Expose
    private String constitutionofBusiness;
    /**
     * The field starts with a lower-case d while its accessors are getDOCofBusiness and
     * setDOCofBusiness. Only the annotation string decides the JSON key. The value stays as text,
     * with no date parsing or format check.
     */
    @SerializedName("DOCofBusiness")
    @Expose
    private String dOCofBusiness;
    /**
     * These six B-prefixed values are each sent under their own key, and no combined address
     * string is built here.
     */
    @SerializedName("Bflat")
    @Expose
    private String bflat;
    @SerializedName("BBuilding")
    @Expose
    private String bBuilding;
    @SerializedName("BRoad")
    @Expose
    private String bRoad;
    @SerializedName("BArea")
    @Expose
    private String bArea;
    @SerializedName("BCity")
    @Expose
    private String bCity;
    @SerializedName("BState")
    @Expose
    private String bState;
    /**
     * The account number and IFSC are strings, so leading zeros and letters pass through
     * unchanged, which a numeric field would not allow.
     */
    @SerializedName("BankAccountno")
    @Expose
    private String bankAccountno;
    /**
     * The field is named iFSC while its accessors are getIFSC and setIFSC. The JSON key comes only
     * from the annotation.
     */
    @SerializedName("IFSC")
    @Expose
    private String iFSC;
    @SerializedName("AccountType")
    @Expose
    private String accountType;
    @SerializedName("NatureofPossession")
    @Expose
    private String natureofPossession;
    @SerializedName("NatureofBusiness")
    @Expose
    private String natureofBusiness;
    /**
     * There are five fixed product slots rather than a list, so a sixth value has nowhere to go.
     * Empty slots left null are dropped by Gson's defaults, so the JSON can hold anywhere from
     * zero to five Product keys.
     */
    @SerializedName("Product1")
    @Expose
    private String product1;
    @SerializedName("Product2")
    @Expose
    private String product2;
    @SerializedName("Product3")
    @Expose
    private String product3;
    @SerializedName("Product4")
    @Expose
    private String product4;
    @SerializedName("Product5")
    @Expose
    private String product5;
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
     * Docs is one string, not a list, so combining several documents into it is up to the caller.
     */
    @SerializedName("Docs")
    @Expose
    private String docs;
    /**
     * Declared as List rather than ArrayList, unlike the Directors field in
     * RequestModelCompanyIncorp, so setDirectors accepts any List implementation. Gson writes each
     * element as one JSON object.
     */
    @SerializedName("Directors")
    @Expose
    private List<gst_Director> directors = null;
    /**
     * The key is singular but holds a list, so even a single signatory goes out as a one-element
     * JSON array.
     */
    @SerializedName("Signatory")
    @Expose
    private List<gst_Signatory> signatory = null;

    /**
     * Gson does not call the accessors, so logic added to them has no effect on the JSON in either
     * direction.
     */
    public String getUserid() {
        return userid;
    }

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getNameonPan() {
        return nameonPan;
    }

    public void setNameonPan(String nameonPan) {
        this.nameonPan = nameonPan;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getConstitutionofBusiness() {
        return constitutionofBusiness;
    }

    public void setConstitutionofBusiness(String constitutionofBusiness) {
        this.constitutionofBusiness = constitutionofBusiness;
    }

    /**
     * This getter name does not follow the field's capitalisation, so renaming either one needs
     * care if reflection-based tools other than Gson read this class.
     */
    public String getDOCofBusiness() {
        return dOCofBusiness;
    }

    public void setDOCofBusiness(String dOCofBusiness) {
        this.dOCofBusiness = dOCofBusiness;
    }

    public String getBflat() {
        return bflat;
    }

    public void setBflat(String bflat) {
        this.bflat = bflat;
    }

    public String getBBuilding() {
        return bBuilding;
    }

    public void setBBuilding(String bBuilding) {
        this.bBuilding = bBuilding;
    }

    public String getBRoad() {
        return bRoad;
    }

    public void setBRoad(String bRoad) {
        this.bRoad = bRoad;
    }

    public String getBArea() {
        return bArea;
    }

    public void setBArea(String bArea) {
        this.bArea = bArea;
    }

    public String getBCity() {
        return bCity;
    }

    public void setBCity(String bCity) {
        this.bCity = bCity;
    }

    public String getBState() {
        return bState;
    }

    public void setBState(String bState) {
        this.bState = bState;
    }

    public String getBankAccountno() {
        return bankAccountno;
    }

    public void setBankAccountno(String bankAccountno) {
        this.bankAccountno = bankAccountno;
    }

    public String getIFSC() {
        return iFSC;
    }

    public void setIFSC(String iFSC) {
        this.iFSC = iFSC;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getNatureofPossession() {
        return natureofPossession;
    }

    public void setNatureofPossession(String natureofPossession) {
        this.natureofPossession = natureofPossession;
    }

    public String getNatureofBusiness() {
        return natureofBusiness;
    }

    public void setNatureofBusiness(String natureofBusiness) {
        this.natureofBusiness = natureofBusiness;
    }

    public String getProduct1() {
        return product1;
    }

    public void setProduct1(String product1) {
        this.product1 = product1;
    }

    public String getProduct2() {
        return product2;
    }

    public void setProduct2(String product2) {
        this.product2 = product2;
    }

    public String getProduct3() {
        return product3;
    }

    public void setProduct3(String product3) {
        this.product3 = product3;
    }

    public String getProduct4() {
        return product4;
    }

    public void setProduct4(String product4) {
        this.product4 = product4;
    }

    public String getProduct5() {
        return product5;
    }

    public void setProduct5(String product5) {
        this.product5 = product5;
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
     * Returns the stored list itself, so callers that add to it change what gets serialized.
     */
    public List<gst_Director> getDirectors() {
        return directors;
    }

    /**
     * Stores the caller's reference, not a copy, so later edits to that list appear in the
     * request.
     */
    public void setDirectors(List<gst_Director> directors) {
        this.directors = directors;
    }

    /**
     * Returns null until setSignatory has been called, so callers must check before iterating.
     */
    public List<gst_Signatory> getSignatory() {
        return signatory;
    }

    public void setSignatory(List<gst_Signatory> signatory) {
        this.signatory = signatory;
    }

}
