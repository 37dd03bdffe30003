/*
 * Four String fields (title, disc, date, image) behind plain getters and setters, with only the
 * default constructor. Values are stored without checks, so null, empty text or an unparsed date
 * passes through unchanged.
 */
package com.briterel.redmilapp.Model;

public class Updatealertmodel {
    private String title;
    private String disc;
    private String date;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisc() {
        return disc;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
