/*
 * Holds one title string behind a plain getter and setter.
 */
package com.briterel.redmilapp.Model;

public class myoffer {
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
