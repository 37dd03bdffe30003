/*
 * Holds one rejected transfer row as text fields filled through setters, with no logic. Values
 * stay null until set.
 */
package com.briterel.redmilapp.activity.moneytransfer.model;

/**
 * A rejected DMT transfer that can be refunded (DMTRejectedTransactionDetails row).
 */
public class PendingModel {
    /**
     * The amount is text, so a caller must parse it and handle null or non-numeric values.
     */
    private String amount;
    private String status;
    private String senderName;
    private String beneName;
    /**
     * transactionId and channelRefNo are two separate references kept side by side. Callers must
     * pick the one their request expects.
     */
    private String transactionId;
    private String senderMobile;
    private String channelRefNo;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getBeneName() {
        return beneName;
    }

    public void setBeneName(String beneName) {
        this.beneName = beneName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getChannelRefNo() {
        return channelRefNo;
    }

    public void setChannelRefNo(String channelRefNo) {
        this.channelRefNo = channelRefNo;
    }
}
