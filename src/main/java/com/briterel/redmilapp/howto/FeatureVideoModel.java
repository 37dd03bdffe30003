/*
 * Plain holder for one feature video entry, with a getter and setter for each of its eight text
 * fields and no other logic.
 */
package com.briterel.redmilapp.howto;

public class FeatureVideoModel {
    /**
     * Every field is a String, including the id, date and category id; no value is parsed or
     * checked, and unset fields stay null.
     */
    private String id;
    private String title;
    private String videoLink;
    private String description;
    private String reqDate;
    private String categoryId;
    private String thumbnail;
    private String folder;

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

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReqDate() {
        return reqDate;
    }

    public void setReqDate(String reqDate) {
        this.reqDate = reqDate;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

}
