/*
 * Holds eighteen plain String properties of one deposit mode, each with a getter and setter that
 * only read or write that field. Nothing here is parsed, checked or defaulted. Every value stays
 * null until its setter runs, and amounts, dates and flags remain raw text for callers to
 * interpret.
 */
package com.briterel.redmilapp.activity.add_money.cash_Deposit.model_adapter;

/**
 * A cash-deposit mode from GetCashdepositeMode: how to deposit, to which account, and its charge.
 */
public class InstructionModel {
    /**
     * The id is text, so comparing two modes needs equals rather than a numeric comparison.
     */
    private String id;
    private String modeName;
    private String title;
    /**
     * chargeType and processingCharge are independent strings; any rule that combines them is left
     * to the caller.
     */
    private String chargeType;
    private String statement;
    /**
     * Only four step slots exist. A mode with more steps has no field for the extra ones, and
     * unused slots stay null.
     */
    private String step1;
    private String step2;
    private String step3;
    private String step4;
    /**
     * Kept as text, so a value like "10" must be parsed before any arithmetic, and a blank or
     * non-numeric value will fail that parse.
     */
    private String processingCharge;
    private String logo;
    private String amlLetter;
    private String beneficiaryName;
    /**
     * account and ifsc are stored exactly as given, with no length or format check.
     */
    private String account;
    private String ifsc;
    private String status;
    /**
     * editDate and reqDate keep whatever text they receive; no date format is applied or verified
     * here.
     */
    private String editDate;
    private String reqDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public String getStep1() {
        return step1;
    }

    public void setStep1(String step1) {
        this.step1 = step1;
    }

    public String getStep2() {
        return step2;
    }

    public void setStep2(String step2) {
        this.step2 = step2;
    }

    public String getStep3() {
        return step3;
    }

    public void setStep3(String step3) {
        this.step3 = step3;
    }

    public String getStep4() {
        return step4;
    }

    public void setStep4(String step4) {
        this.step4 = step4;
    }

    public String getProcessingCharge() {
        return processingCharge;
    }

    public void setProcessingCharge(String processingCharge) {
        this.processingCharge = processingCharge;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAmlLetter() {
        return amlLetter;
    }

    public void setAmlLetter(String amlLetter) {
        this.amlLetter = amlLetter;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEditDate() {
        return editDate;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public String getReqDate() {
        return reqDate;
    }

    public void setReqDate(String reqDate) {
        this.reqDate = reqDate;
    }
}
