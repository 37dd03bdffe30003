/*
 * Carries one loan lead as plain text fields filled through setters. There are no annotations and
 * no logic: fields stay null until set, and getters return exactly what was stored. Every value is
 * a String, including amounts, so callers that need numbers must parse them themselves.
 */
package com.briterel.redmilapp.activity.goldloan;

/**
 * One lead row of LoanLeadStatus: ICICI gold-loan leads use the name/amount/remarks fields,
 * HDFC personal-loan and gold-loan leads the customer, amount, status and application fields.
 */
public class LeadModel {
    /**
     * The first five fields serve one kind of lead and the rest the other. A row filled for one
     * kind leaves the other kind's fields null.
     */
    private String firstname;
    private String lastname;
    /**
     * loanamount and loan_Amount are separate fields, and setting one never fills the other. Read
     * the one that matches the kind of lead the row came from.
     */
    private String loanamount;
    private String status;
    private String remarks;
    private String customerName;
    private String customerNo;
    private String city_Work;
    private String loan_Amount;
    private String appSubmitStatus;
    /**
     * Stored as received; nothing here checks that it is a well-formed address before a caller
     * opens it.
     */
    private String track_URL;
    private String applicationId;
    private String branch;

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getLoanamount() {
        return loanamount;
    }

    public void setLoanamount(String loanamount) {
        this.loanamount = loanamount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCity_Work() {
        return city_Work;
    }

    public void setCity_Work(String city_Work) {
        this.city_Work = city_Work;
    }

    public String getLoan_Amount() {
        return loan_Amount;
    }

    public void setLoan_Amount(String loan_Amount) {
        this.loan_Amount = loan_Amount;
    }

    public String getAppSubmitStatus() {
        return appSubmitStatus;
    }

    public void setAppSubmitStatus(String appSubmitStatus) {
        this.appSubmitStatus = appSubmitStatus;
    }

    public String getTrack_URL() {
        return track_URL;
    }

    public void setTrack_URL(String track_URL) {
        this.track_URL = track_URL;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
