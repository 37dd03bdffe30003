/*
 * Stand-in for the pnsol card-reader SDK (com.pnsol.sdk, a vendor AAR no registry serves):
 * an EMI acquirer bank (bank list) or one tenure plan of it (tenure list).
 */
package com.pnsol.sdk.vo.request;

import java.io.Serializable;

public class EMI implements Serializable {

    private static final long serialVersionUID = 1L;

    private long acquirerId;
    private String bankName;
    private double minBankAmount;
    private int tenure;
    private double emiPercentage;
    private double emiAmount;

    public EMI() {
    }

    public EMI(long acquirerId, String bankName, double minBankAmount) {
        this.acquirerId = acquirerId;
        this.bankName = bankName;
        this.minBankAmount = minBankAmount;
    }

    public long getAcquirerId() {
        return acquirerId;
    }

    public void setAcquirerId(long acquirerId) {
        this.acquirerId = acquirerId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public double getMinBankAmount() {
        return minBankAmount;
    }

    public void setMinBankAmount(double minBankAmount) {
        this.minBankAmount = minBankAmount;
    }

    public int getTenure() {
        return tenure;
    }

    public void setTenure(int tenure) {
        this.tenure = tenure;
    }

    public double getEmiPercentage() {
        return emiPercentage;
    }

    public void setEmiPercentage(double emiPercentage) {
        this.emiPercentage = emiPercentage;
    }

    public double getEmiAmount() {
        return emiAmount;
    }

    public void setEmiAmount(double emiAmount) {
        this.emiAmount = emiAmount;
    }
}
