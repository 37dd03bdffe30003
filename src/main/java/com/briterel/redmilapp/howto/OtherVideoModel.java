/*
 * Plain holder for one other-video entry: id, name, icon and request date, all kept as text with
 * getters and setters, null until set.
 */
package com.briterel.redmilapp.howto;

public class OtherVideoModel {
    private String id;
    private String name;
    private String icon;
    private String reqdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getReqdate() {
        return reqdate;
    }

    public void setReqdate(String reqdate) {
        this.reqdate = reqdate;
    }

}
