/*
 * Holds an id, month and year, all as Strings with no parsing or range check, so a month such as
 * "13" is stored unchanged. Unset fields read back null.
 */
package com.briterel.redmilapp.Model;

public class GstModel {
    private String id;
    private String month;
    private String year;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
