/*
 * Stand-in for the pnsol card-reader SDK (com.pnsol.sdk, a vendor AAR no registry serves):
 * one record of the SDK server's transaction details reply (Handler message 1018 of
 * initiateTransactionDetails carries a List of these). The app writes it out with Jackson and
 * reads the properties below by name.
 */
package com.pnsol.sdk.vo.response;

import java.io.Serializable;

public class TransactionDetail implements Serializable {

    private String responseCode;
    private String responseMessage;
    private String referenceNumber;
    private String rrn;
    private String transactionStatus;
    private String cardBrand;
    private String cardHolderName;
    private String cardNumber;
    private String cardType;
    private String currentBalance;
    private String ledgerBalance;
    private String merchantId;
    private String merchantRefNo;
    private String paymentMethod;
    private String terminalSerialNo;
    private String transactionDateNTime;
    private String amount;

    public String getResponseCode() { return responseCode; }
    public void setResponseCode(String v) { responseCode = v; }
    public String getResponseMessage() { return responseMessage; }
    public void setResponseMessage(String v) { responseMessage = v; }
    public String getReferenceNumber() { return referenceNumber; }
    public void setReferenceNumber(String v) { referenceNumber = v; }
    public String getRrn() { return rrn; }
    public void setRrn(String v) { rrn = v; }
    public String getTransactionStatus() { return transactionStatus; }
    public void setTransactionStatus(String v) { transactionStatus = v; }
    public String getCardBrand() { return cardBrand; }
    public void setCardBrand(String v) { cardBrand = v; }
    public String getCardHolderName() { return cardHolderName; }
    public void setCardHolderName(String v) { cardHolderName = v; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String v) { cardNumber = v; }
    public String getCardType() { return cardType; }
    public void setCardType(String v) { cardType = v; }
    public String getCurrentBalance() { return currentBalance; }
    public void setCurrentBalance(String v) { currentBalance = v; }
    public String getLedgerBalance() { return ledgerBalance; }
    public void setLedgerBalance(String v) { ledgerBalance = v; }
    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String v) { merchantId = v; }
    public String getMerchantRefNo() { return merchantRefNo; }
    public void setMerchantRefNo(String v) { merchantRefNo = v; }
    public String getPaymentMethod() { return paymentMethod; }
    public void setPaymentMethod(String v) { paymentMethod = v; }
    public String getTerminalSerialNo() { return terminalSerialNo; }
    public void setTerminalSerialNo(String v) { terminalSerialNo = v; }
    public String getTransactionDateNTime() { return transactionDateNTime; }
    public void setTransactionDateNTime(String v) { transactionDateNTime = v; }
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
}
