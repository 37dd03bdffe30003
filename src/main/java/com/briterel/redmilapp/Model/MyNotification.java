/*
 * Seven String fields, each with a getter and setter that store and return the value unchanged. No
 * field is checked or defaulted, so any field that was never set reads back as null.
 */
package com.briterel.redmilapp.Model;

/**
 * One notification row of Getnotification (or a pushed one): id, title, body, display date, read status, target page and logo URL.
 */
public class MyNotification {
    private String id;
    private String title;
    private String body;
    private String date;
    /**
     * The read status is a String, not a boolean, so a caller testing it must compare against the
     * exact text that was stored.
     */
    private String readStatus;
    /**
     * The target is held as text only; this class does not resolve it to a page.
     */
    private String target;
    private String logoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
