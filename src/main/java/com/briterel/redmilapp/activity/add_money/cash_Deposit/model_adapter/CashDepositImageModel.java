/*
 * Holds one logo URL as text for a list item; the value stays null until setLogoUrl runs.
 */
package com.briterel.redmilapp.activity.add_money.cash_Deposit.model_adapter;

/**
 * A payment-partner logo shown by PayAdapter.
 */
public class CashDepositImageModel {
    private String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
