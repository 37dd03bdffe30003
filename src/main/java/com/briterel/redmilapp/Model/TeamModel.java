/*
 * Holds one team member's record as eleven strings, covering identity, contact details, joining
 * date, incentive, pin code, subscription package, transaction date, last login date and franchise
 * availability. Each field has a plain getter and setter with no checks, so nulls and empty
 * strings pass through unchanged. The fields are package-private, so other classes in this package
 * can also set them directly. toString prints every field and is the only method that does more
 * than copy a value.
 */
package com.briterel.redmilapp.Model;

public class TeamModel {
    /**
     * All values stay as text, including the dates and the incentive, so any sorting or arithmetic
     * must parse them first.
     */
    String id, name, mobile, email, joining, incentive, OSAPinCode, SubscriptionPackage, TransactionDate, LastLoginDate, FranchiseAvailability;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getOSAPinCode() {
        return OSAPinCode;
    }

    public void setOSAPinCode(String OSAPinCode) {
        this.OSAPinCode = OSAPinCode;
    }

    public String getSubscriptionPackage() {
        return SubscriptionPackage;
    }

    public void setSubscriptionPackage(String subscriptionPackage) {
        SubscriptionPackage = subscriptionPackage;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getLastLoginDate() {
        return LastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        LastLoginDate = lastLoginDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJoining() {
        return joining;
    }

    public void setJoining(String joining) {
        this.joining = joining;
    }

    public String getFranchiseAvailability() {
        return FranchiseAvailability;
    }

    public void setFranchiseAvailability(String franchiseAvailability) {
        FranchiseAvailability = franchiseAvailability;
    }

    /**
     * Lists all eleven fields in declaration order, each wrapped in single quotes. A field that
     * was never set prints as 'null', for example name='null'.
     */
    @Override
    public String toString() {
        return "TeamModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", joining='" + joining + '\'' +
                ", incentive='" + incentive + '\'' +
                ", OSAPinCode='" + OSAPinCode + '\'' +
                ", SubscriptionPackage='" + SubscriptionPackage + '\'' +
                ", TransactionDate='" + TransactionDate + '\'' +
                ", LastLoginDate='" + LastLoginDate + '\'' +
                ", FranchiseAvailability='" + FranchiseAvailability + '\'' +
                '}';
    }

    /**
     * Sits apart from the other accessors but works the same way as they do.
     */
    public String getIncentive() {
        return incentive;
    }

    public void setIncentive(String incentive) {
        this.incentive = incentive;
    }
}
