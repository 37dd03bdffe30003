/*
 * Holds the values of a company incorporation request as a plain data object that Gson turns into
 * JSON, with each field written under the exact key in its @SerializedName annotation. Callers
 * fill it through the setters and pass it to Gson. Gson reads and writes the private fields
 * directly by reflection, so the getters and setters serve only application code. Every field
 * starts as null, and with Gson's default settings a null field is left out of the output rather
 * than written as null.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service.companyIncorporation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RequestModelCompanyIncorp {

    /**
     * Keys are matched case-sensitively, so "Userid" must keep its exact capitalisation even
     * though the next key is "ServiceId". Changing the annotation string changes the JSON, while
     * renaming the Java field alone does not.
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
     * The two preference values are independent strings, and nothing here requires them to differ
     * or requires the second to be set with the first.
     */
    @SerializedName("CompanyPrefrance1")
    @Expose
    private String companyPrefrance1;
    @SerializedName("CompanyPrefrance2")
    @Expose
    private String companyPrefrance2;
    /**
     * This key and the next two use underscores, unlike the rest, and must keep that exact form.
     */
    @SerializedName("Business_of_Company")
    @Expose
    private String businessOfCompany;
    @SerializedName("Registered_Address")
    @Expose
    private String registeredAddress;
    @SerializedName("Category_of_Company")
    @Expose
    private String categoryOfCompany;
    /**
     * The seven Lead fields are stored exactly as given, with no trimming or validation, so an
     * empty string is sent as empty.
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
    @SerializedName("Docs")
    @Expose
    private String docs;
    /**
     * The explicit null is the same as the default. Until setDirectors is called, getDirectors
     * returns null and Gson's default output has no "Directors" key.
     */
    @SerializedName("Directors")
    @Expose
    private ArrayList<CompanyDirector> directors = null;

    /**
     * Gson never calls these accessors, so checks added here will not run when JSON is parsed into
     * this object.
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

    public String getCompanyPrefrance1() {
        return companyPrefrance1;
    }

    public void setCompanyPrefrance1(String companyPrefrance1) {
        this.companyPrefrance1 = companyPrefrance1;
    }

    public String getCompanyPrefrance2() {
        return companyPrefrance2;
    }

    public void setCompanyPrefrance2(String companyPrefrance2) {
        this.companyPrefrance2 = companyPrefrance2;
    }

    public String getBusinessOfCompany() {
        return businessOfCompany;
    }

    public void setBusinessOfCompany(String businessOfCompany) {
        this.businessOfCompany = businessOfCompany;
    }

    public String getRegisteredAddress() {
        return registeredAddress;
    }

    public void setRegisteredAddress(String registeredAddress) {
        this.registeredAddress = registeredAddress;
    }

    public String getCategoryOfCompany() {
        return categoryOfCompany;
    }

    public void setCategoryOfCompany(String categoryOfCompany) {
        this.categoryOfCompany = categoryOfCompany;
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

    public ArrayList<CompanyDirector> getDirectors() {
        return directors;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show up when
     * the object is serialized.
     */
    public void setDirectors(ArrayList<CompanyDirector> directors) {
        this.directors = directors;
    }

}
