/*
 * Holds each launch value of an SDK screen as a public String, so a missing extra stays null and
 * numbers such as amount stay text. Gson matches extras to fields by exact name, so keys must be
 * spelled exactly as the fields are.
 */
package com.belretec.intent.common.data.models;

/**
 * The data a screen of the SDK works on. Field names are the extra names of the launch bundle:
 * BaseActivity.toLocalData fills it from the extras through Gson, toBundle turns it back.
 */
public class AppLocalData {

    public String mid;
    public String merchantId;
    public String merchantKey;
    /**
     * Encryption key of the virtual address check, which carries it in the amount slot of
     * TransactionData.
     */
    public String enckey;
    /**
     * Differs from merchantTxnID only in case; Gson treats them as two separate keys, so an extra
     * fills only the field whose name matches it exactly.
     */
    public String merchantTxnId;
    public String merchantTxnID;
    public String orderNo;
    public String amount;
    public String txnNote;
    public String payeeName;
    public String payeeVA;
    public String payerVA;
    public String payerName;
    /**
     * Third value of the virtual address check message, after mid and merchantTxnId.
     */
    public String virtualAddress;
    /**
     * Request type of that check; AppConstants.VA_REQ_TYPE holds the value the SDK sends.
     */
    public String vaReqtype;
    public String expiryType;
    public String expiryTime;
    public String merchantCatCode;
    public String payerAccntNo;
    public String payerIFSC;
    public String payerMobileNo;
    public String payerMMID;
    public String payerAadhaarNo;
    public String payeeAccntNo;
    public String payeeIFSC;
    public String payeeAadhaarNo;
    public String payeeMobileNo;
    public String payeeMMID;
    /**
     * Extra values add1 to add10, carried on into the gateway messages.
     */
    public String add1;
    public String add2;
    public String add3;
    public String add4;
    public String add5;
    public String add6;
    public String add7;
    public String add8;
    public String add9;
    public String add10;

    /**
     * Built by plain concatenation of every field in declaration order, so a null field prints as
     * null inside the quotes, e.g. mid='null'.
     */
    @Override
    public String toString() {
        return "AppLocalData{" +
                "mid='" + mid + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", merchantKey='" + merchantKey + '\'' +
                ", enckey='" + enckey + '\'' +
                ", merchantTxnId='" + merchantTxnId + '\'' +
                ", merchantTxnID='" + merchantTxnID + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", amount='" + amount + '\'' +
                ", txnNote='" + txnNote + '\'' +
                ", payeeName='" + payeeName + '\'' +
                ", payeeVA='" + payeeVA + '\'' +
                ", payerVA='" + payerVA + '\'' +
                ", payerName='" + payerName + '\'' +
                ", virtualAddress='" + virtualAddress + '\'' +
                ", vaReqtype='" + vaReqtype + '\'' +
                ", expiryType='" + expiryType + '\'' +
                ", expiryTime='" + expiryTime + '\'' +
                ", merchantCatCode='" + merchantCatCode + '\'' +
                ", payerAccntNo='" + payerAccntNo + '\'' +
                ", payerIFSC='" + payerIFSC + '\'' +
                ", payerMobileNo='" + payerMobileNo + '\'' +
                ", payerMMID='" + payerMMID + '\'' +
                ", payerAadhaarNo='" + payerAadhaarNo + '\'' +
                ", payeeAccntNo='" + payeeAccntNo + '\'' +
                ", payeeIFSC='" + payeeIFSC + '\'' +
                ", payeeAadhaarNo='" + payeeAadhaarNo + '\'' +
                ", payeeMobileNo='" + payeeMobileNo + '\'' +
                ", payeeMMID='" + payeeMMID + '\'' +
                ", add1='" + add1 + '\'' +
                ", add2='" + add2 + '\'' +
                ", add3='" + add3 + '\'' +
                ", add4='" + add4 + '\'' +
                ", add5='" + add5 + '\'' +
                ", add6='" + add6 + '\'' +
                ", add7='" + add7 + '\'' +
                ", add8='" + add8 + '\'' +
                ", add9='" + add9 + '\'' +
                ", add10='" + add10 + '\'' +
                '}';
    }
}
