/*
 * Stand-in for the pnsol card-reader SDK (com.pnsol.sdk, a vendor AAR no registry serves):
 * the result of a card transaction, sent as the obj of Handler messages 1001-1004/1032. The app
 * passes it as a Serializable extra and writes it out with Jackson, so it is a plain bean.
 */
package com.pnsol.sdk.vo.response;

import java.io.Serializable;

public class ICCTransactionResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String responseCode;
    private String responseMessage;
    private String transactionStatus;
    private String referenceNumber;
    private String merchantRefNo;
    private String amount;
    private String paymentMethod;

    public ICCTransactionResponse() {
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getMerchantRefNo() {
        return merchantRefNo;
    }

    public void setMerchantRefNo(String merchantRefNo) {
        this.merchantRefNo = merchantRefNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
