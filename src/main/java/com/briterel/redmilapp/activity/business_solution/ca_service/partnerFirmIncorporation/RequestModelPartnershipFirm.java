/*
 * Carries a flat set of string fields plus one list of partner_Director values for Gson to write
 * to or read from JSON under the key in each @SerializedName. It repeats the Userid, ServiceId,
 * OpId, Lead and Docs keys of RequestImport_Model with identical spellings, so code filling either
 * model sets those fields the same way. Setters store values unchanged and getters return them as
 * stored.
 */
package com.briterel.redmilapp.activity.business_solution.ca_service.partnerFirmIncorporation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RequestModelPartnershipFirm {

    @SerializedName("Userid")
    @Expose
    private String userid;

    @SerializedName("ServiceId")
    @Expose
    private String serviceId;

    @SerializedName("OpId")
    @Expose
    private String opId;

    @SerializedName("FirmName")
    @Expose
    private String firmName;

    @SerializedName("RegAddress")
    @Expose
    private String regAddress;

    /**
     * The ratio is plain text, not numbers: nothing here parses it or checks that the parts add
     * up, so "50:50" is sent exactly as set.
     */
    @SerializedName("PLSharingRatio")
    @Expose
    private String pLSharingRatio;

    @SerializedName("ObjectofFirm")
    @Expose
    private String objectofFirm;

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
     * Docs is one String rather than a list, so every document reference the caller sends has to
     * be packed into this single value.
     */
    @SerializedName("Docs")
    @Expose
    private String docs;

    /**
     * Stays null until setDirectors is called or "Directors" appears in parsed JSON. Gson's
     * default settings then omit the key instead of sending an empty array, and readers need a
     * null check before looping.
     */
    @SerializedName("Directors")
    @Expose
    private ArrayList<partner_Director> directors = null;

    /**
     * Getters return null for any field never set or missing from the parsed JSON; none supplies a
     * default.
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


    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public void setRegAddress(String regAddress) {
        this.regAddress = regAddress;
    }

    public String getPLSharingRatio() {
        return pLSharingRatio;
    }

    public void setPLSharingRatio(String pLSharingRatio) {
        this.pLSharingRatio = pLSharingRatio;
    }

    public String getObjectofFirm() {
        return objectofFirm;
    }

    public void setObjectofFirm(String objectofFirm) {
        this.objectofFirm = objectofFirm;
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
     * Returns the stored list itself, not a copy, so changes made through the result alter what
     * Gson later serializes.
     */
    public ArrayList<partner_Director> getDirectors() {
        return directors;
    }

    /**
     * Stores the caller's reference, so edits the caller makes to that list afterwards show up
     * here too. Passing null clears the list.
     */
    public void setDirectors(ArrayList<partner_Director> directors) {
        this.directors = directors;
    }

}
