/*
 * Holds an id, image and status as Strings with plain accessors. The status is free text rather
 * than a fixed set of values, and unset fields read back null.
 */
package com.briterel.redmilapp.Model;

public class ShareboxModel {
    private String id;
    private String image;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
