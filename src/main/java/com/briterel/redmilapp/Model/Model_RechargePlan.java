/*
 * Bean of three Strings with only the default constructor, so each row is built empty and filled
 * through its setters.
 */
package com.briterel.redmilapp.Model;

/**
 * One recharge plan row (amount, description, validity) shown by RechargePlan_Adapter.
 */
public class Model_RechargePlan {
    /**
     * Amount and validity stay text, so any sort or comparison by value needs parsing first.
     */
    private String rupees;
    private String description;
    private String validity;

    public String getRupees() {
        return rupees;
    }

    public void setRupees(String rupees) {
        this.rupees = rupees;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
