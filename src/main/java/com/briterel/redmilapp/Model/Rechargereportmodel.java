/*
 * Four String fields, filled through setters after default construction; any field left unset
 * reads back null.
 */
package com.briterel.redmilapp.Model;

/**
 * One row of the recharge report (GetRechargeReports Data item).
 */
public class Rechargereportmodel {
    /**
     * Mobile, amount and date are all kept as text, so sorting by date or amount needs parsing,
     * and status holds whatever string was stored.
     */
    private String mobile;
    private String status;
    private String amount;
    private String date;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
