package com.briterel.redmilapp.Model;

/**
 * A queued item of a lead form: name (customer, or uploaded file name), number and amount.
 */
public class AddCustomer {
    private String name;
    private String number;
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
