/*
 * Serializable holder for one transaction's result: order and merchant IDs, status code and texts,
 * amount, payerVa and payeeVa, response, approval and reference IDs, and ten extra slots add1 to
 * add10. Every field is a String behind a plain getter and setter that store and return the value
 * unchanged, with no validation or defaults, so any field not set stays null. Because it is
 * Serializable, an instance can be placed whole into an Intent extra or a Bundle.
 */
package com.belretec.intent.common;

import java.io.Serializable;

/**
 * There is no explicit constructor, so the default one leaves every field null until a setter or
 * direct assignment fills it.
 */
public class TransactionData implements Serializable {
    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String _statusDesc) {
        this.statusDesc = _statusDesc;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String _statusText) {
        this.statusText = _statusText;
    }

    /**
     * Fields are package-private, so code in com.belretec.intent.common can read and write them
     * directly without going through the accessors.
     */
    String orderNo;
    String merchantTxnId;
    /**
     * statusText and statusDesc are separate fields with separate accessors; setting one leaves
     * the other untouched.
     */
    String statusText;
    String statusDesc;
    /**
     * Any string is accepted here; nothing in this class restricts status to particular codes.
     */
    String status;
    String pgMeTrnRefNo;
    /**
     * The amount is kept as text, so this class never parses or rounds it; any formatting happens
     * where the value is displayed.
     */
    String amount;
    String payerVa;
    String payeeVa;
    String responseCode;
    String approvalCode;
    String npciTxnId;
    String refId;
    String custRefNo;
    /**
     * The add slots carry no meaning of their own in this class; each is a plain String like the
     * other fields.
     */
    String add1;
    String add2;
    String add3;
    String add4;
    String add5;
    String add6;
    String add7;
    String add8;
    String add9;
    String add10;

    public String getPayerVa() {
        return payerVa;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public String getPayeeVa() {
        return payeeVa;
    }

    public void setPayeeVa(String payeeVa) {
        this.payeeVa = payeeVa;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getNpciTxnId() {
        return npciTxnId;
    }

    public void setNpciTxnId(String npciTxnId) {
        this.npciTxnId = npciTxnId;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getCustRefNo() {
        return custRefNo;
    }

    public void setCustRefNo(String custRefNo) {
        this.custRefNo = custRefNo;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getOrderNo() {
        return orderNo;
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

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getAdd4() {
        return add4;
    }

    public void setAdd4(String add4) {
        this.add4 = add4;
    }

    public String getPgMeTrnRefNo() {
        return pgMeTrnRefNo;
    }

    public void setPgMeTrnRefNo(String pgMeTrnRefNo) {
        this.pgMeTrnRefNo = pgMeTrnRefNo;
    }

    public String getAdd3() {
        return add3;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdd10() {
        return add10;
    }

    public void setAdd10(String add10) {
        this.add10 = add10;
    }

    public String getAdd7() {
        return add7;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public void setAdd7(String add7) {
        this.add7 = add7;
    }

    public void setMerchantTxnId(String merchantTxnId) {
        this.merchantTxnId = merchantTxnId;
    }
}
