/*
 * Plain holder of three String fields with no constructor of its own, so each instance starts with
 * every field null until its setter runs.
 */
package com.briterel.redmilapp.Model;

/**
 * One DTH plan row (price, description, plan name) shown by DTHPlan_Adapter.
 */
public class DTHPlan {
    /**
     * The price is kept as text, not a number, so any arithmetic on it needs parsing first.
     */
    private String rupee;
    private String description;
    private String planName;

    public String getRupee() {
        return rupee;
    }

    public void setRupee(String rupee) {
        this.rupee = rupee;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
