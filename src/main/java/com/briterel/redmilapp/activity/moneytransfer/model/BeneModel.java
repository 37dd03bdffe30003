/*
 * Holds one beneficiary's identity, contact, bank details and flags as text filled through
 * setters. The class has no logic or validation: fields stay null until set, and getters return
 * what was stored.
 */
package com.briterel.redmilapp.activity.moneytransfer.model;

/**
 * A DMT beneficiary of the sender, as listed by Issendervalidate's receiverdetail.
 */
public class BeneModel {
    /**
     * Kept as text, in the form it was set in.
     */
    private String receiverId;
    private String receiverName;
    private String receiverMobile;
    private String receiverEmail;
    private String relationshipid;
    private String bank;
    /**
     * Neither the IFSC nor the account number is checked for format here. Callers get whatever was
     * set.
     */
    private String ifscno;
    private String account;
    /**
     * These three flags are opaque strings here. Any meaning, such as whether a transfer mode is
     * allowed, comes from how callers compare them, so comparisons must match the exact values the
     * server sends.
     */
    private String impsStatus;
    private String neftFlag;
    /**
     * The field name is spelled this way, and its getter and setter follow it, so callers must use
     * those exact names.
     */
    private String verifyStaus;

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }

    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    public String getRelationshipid() {
        return relationshipid;
    }

    public void setRelationshipid(String relationshipid) {
        this.relationshipid = relationshipid;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIfscno() {
        return ifscno;
    }

    public void setIfscno(String ifscno) {
        this.ifscno = ifscno;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getImpsStatus() {
        return impsStatus;
    }

    public void setImpsStatus(String impsStatus) {
        this.impsStatus = impsStatus;
    }

    public String getNeftFlag() {
        return neftFlag;
    }

    public void setNeftFlag(String neftFlag) {
        this.neftFlag = neftFlag;
    }

    public String getVerifyStaus() {
        return verifyStaus;
    }

    public void setVerifyStaus(String verifyStaus) {
        this.verifyStaus = verifyStaus;
    }
}
