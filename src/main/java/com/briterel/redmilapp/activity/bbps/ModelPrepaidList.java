/*
 * One plan entry from the plan-list reply, with every value kept as a String just as it arrives.
 * DTH_PLAN reads only PlanName, grouping plans into tabs by that value; the other fields are
 * available through the getters and setters.
 */
package com.briterel.redmilapp.activity.bbps;

public class ModelPrepaidList {
    /**
     * The amount is kept as received text, so any numeric use needs parsing first.
     */
    String Amount;
    String Description;
    String LocationName;
    /**
     * Used as the tab key: entries that share a name are merged into a single tab title in
     * DTH_PLAN.
     */
    String PlanName;
    String ServiceId;
    String ServiceProviderId;
    String ServiceProviderName;
    String Talktime;
    String Validity;

    /**
     * ModelPreTxn.toString prints its Data list through this method, and a null field prints as
     * "null".
     */
    @Override
    public String toString() {
        return "ModelPrepaidList{" +
                "Amount='" + Amount + '\'' +
                ", Description='" + Description + '\'' +
                ", LocationName='" + LocationName + '\'' +
                ", PlanName='" + PlanName + '\'' +
                ", ServiceId='" + ServiceId + '\'' +
                ", ServiceProviderId='" + ServiceProviderId + '\'' +
                ", ServiceProviderName='" + ServiceProviderName + '\'' +
                ", Talktime='" + Talktime + '\'' +
                ", Validity='" + Validity + '\'' +
                '}';
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public void setServiceId(String serviceId) {
        ServiceId = serviceId;
    }

    public String getServiceProviderId() {
        return ServiceProviderId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        ServiceProviderId = serviceProviderId;
    }

    public String getServiceProviderName() {
        return ServiceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        ServiceProviderName = serviceProviderName;
    }

    public String getTalktime() {
        return Talktime;
    }

    public void setTalktime(String talktime) {
        Talktime = talktime;
    }

    public String getValidity() {
        return Validity;
    }

    public void setValidity(String validity) {
        Validity = validity;
    }

    /**
     * All nine parameters are Strings in field order, so swapped arguments still compile and
     * silently land in the wrong fields.
     */
    public ModelPrepaidList(String amount, String description, String locationName, String planName, String serviceId, String serviceProviderId, String serviceProviderName, String talktime, String validity) {
        Amount = amount;
        Description = description;
        LocationName = locationName;
        PlanName = planName;
        ServiceId = serviceId;
        ServiceProviderId = serviceProviderId;
        ServiceProviderName = serviceProviderName;
        Talktime = talktime;
        Validity = validity;
    }





}
