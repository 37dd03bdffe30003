package com.briterel.redmilapp.activity.goldloan;

/**
 * One eligibility line (Id, Description) of a loan product.
 */
public class EligibleModel {
    private String id;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
