/*
 * Mutable holder of three text values, cname, pan and status, each stored and returned exactly as
 * given through its own getter and setter, with no checks or defaults.
 */
package com.briterel.redmilapp.Model;

public class mutualeadstatus {
    private String cname;
    private String pan;
    private String status;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
