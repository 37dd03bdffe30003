/*
 * Stand-in for the Freshchat SDK (com.github.freshdesk:freshchat-android), which no registry
 * serves; the chat service itself cannot be reached from this build.
 * FreshchatUser: the profile shown to the support agents, kept in memory.
 */
package com.freshchat.consumer.sdk;

public class FreshchatUser {

    private String firstName;
    private String email;
    private String phoneCountryCode;
    private String phone;
    private String restoreId;

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getFirstName() {
        return firstName;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    /** Id that restores the user's earlier conversations; null until the service assigns one. */
    public String getRestoreId() {
        return restoreId;
    }

    void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }
}
