/*
 * Plain bean of String fields, all null until set; the caller fills it with setters and
 * PaymentClient reads it with getters. For the status query, PaymentClient.fetchStatus joins mid,
 * orderNo, yblTxnId, refId and add1 to add10 with "|" in that order. It encrypts that text with
 * merchantKey, which is not itself part of the message. String concatenation writes an unset field
 * as the text null, so mid M1 and orderNo O7 with nothing else set give M1|O7|null|null followed
 * by |null ten times.
 */
package com.belretec.intent.common.data.models;

/**
 * Values of one collect request or status query, joined with "|" and encrypted before sending.
 */
public class PayDTO {

    /**
     * Merchant id: the first value of the status message, and also sent unencrypted as
     * pgMerchantId.
     */
    private String mid;
    /**
     * AES key handed to AesHexCodec for the request; the caller decrypts the status reply with the
     * same key.
     */
    private String merchantKey;
    private String merchantTxnId;
    /**
     * fetchStatus reads none of the fields from payerVA to payeeMMID.
     */
    private String payerVA;
    private String amount;
    private String txnNote;
    private String expiryType;
    private String expiryTime;
    private String merchantCatCode;
    private String payerAccntNo;
    private String payerIFSC;
    private String payerMobileNo;
    private String payerMMID;
    private String payerAadhaarNo;
    private String payeeVA;
    private String payeeAccntNo;
    private String payeeIFSC;
    private String payeeAadhaarNo;
    private String payeeMobileNo;
    private String payeeMMID;
    /**
     * add1 to add10 close the status message as its last ten values, in number order.
     */
    private String add1;
    private String add2;
    private String add3;
    private String add4;
    private String add5;
    private String add6;
    private String add7;
    private String add8;
    private String add9;
    private String add10;
    /**
     * Second value of the status message.
     */
    private String orderNo;
    /**
     * Third value of the status message.
     */
    private String yblTxnId;
    /**
     * Fourth value of the status message.
     */
    private String refId;

    public String getMid() {
        return mid;
    }

    /**
     * Stored as given, with no check or trim; an empty value stays empty between its separators in
     * the message.
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * Read by PaymentClient.fetchStatus as the encryption key, not as message text.
     */
    public String getMerchantKey() {
        return merchantKey;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public void setMerchantTxnId(String merchantTxnId) {
        this.merchantTxnId = merchantTxnId;
    }

    public String getPayerVA() {
        return payerVA;
    }

    public void setPayerVA(String payerVA) {
        this.payerVA = payerVA;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTxnNote() {
        return txnNote;
    }

    public void setTxnNote(String txnNote) {
        this.txnNote = txnNote;
    }

    public String getExpiryType() {
        return expiryType;
    }

    public void setExpiryType(String expiryType) {
        this.expiryType = expiryType;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getMerchantCatCode() {
        return merchantCatCode;
    }

    public void setMerchantCatCode(String merchantCatCode) {
        this.merchantCatCode = merchantCatCode;
    }

    public String getPayerAccntNo() {
        return payerAccntNo;
    }

    public void setPayerAccntNo(String payerAccntNo) {
        this.payerAccntNo = payerAccntNo;
    }

    public String getPayerIFSC() {
        return payerIFSC;
    }

    public void setPayerIFSC(String payerIFSC) {
        this.payerIFSC = payerIFSC;
    }

    public String getPayerMobileNo() {
        return payerMobileNo;
    }

    public void setPayerMobileNo(String payerMobileNo) {
        this.payerMobileNo = payerMobileNo;
    }

    public String getPayerMMID() {
        return payerMMID;
    }

    public void setPayerMMID(String payerMMID) {
        this.payerMMID = payerMMID;
    }

    public String getPayerAadhaarNo() {
        return payerAadhaarNo;
    }

    public void setPayerAadhaarNo(String payerAadhaarNo) {
        this.payerAadhaarNo = payerAadhaarNo;
    }

    public String getPayeeVA() {
        return payeeVA;
    }

    public void setPayeeVA(String payeeVA) {
        this.payeeVA = payeeVA;
    }

    public String getPayeeAccntNo() {
        return payeeAccntNo;
    }

    public void setPayeeAccntNo(String payeeAccntNo) {
        this.payeeAccntNo = payeeAccntNo;
    }

    public String getPayeeIFSC() {
        return payeeIFSC;
    }

    public void setPayeeIFSC(String payeeIFSC) {
        this.payeeIFSC = payeeIFSC;
    }

    public String getPayeeAadhaarNo() {
        return payeeAadhaarNo;
    }

    public void setPayeeAadhaarNo(String payeeAadhaarNo) {
        this.payeeAadhaarNo = payeeAadhaarNo;
    }

    public String getPayeeMobileNo() {
        return payeeMobileNo;
    }

    public void setPayeeMobileNo(String payeeMobileNo) {
        this.payeeMobileNo = payeeMobileNo;
    }

    public String getPayeeMMID() {
        return payeeMMID;
    }

    public void setPayeeMMID(String payeeMMID) {
        this.payeeMMID = payeeMMID;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getAdd3() {
        return add3;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public String getAdd4() {
        return add4;
    }

    public void setAdd4(String add4) {
        this.add4 = add4;
    }

    public String getAdd5() {
        return add5;
    }

    public void setAdd5(String add5) {
        this.add5 = add5;
    }

    public String getAdd6() {
        return add6;
    }

    public void setAdd6(String add6) {
        this.add6 = add6;
    }

    public String getAdd7() {
        return add7;
    }

    public void setAdd7(String add7) {
        this.add7 = add7;
    }

    public String getAdd8() {
        return add8;
    }

    public void setAdd8(String add8) {
        this.add8 = add8;
    }

    public String getAdd9() {
        return add9;
    }

    public void setAdd9(String add9) {
        this.add9 = add9;
    }

    public String getAdd10() {
        return add10;
    }

    public void setAdd10(String add10) {
        this.add10 = add10;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getYblTxnId() {
        return yblTxnId;
    }

    public void setYblTxnId(String yblTxnId) {
        this.yblTxnId = yblTxnId;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }
}
