/*
 * Holds one vehicle entry as four strings: an id, a name, an NCPIVclass value and a total amount.
 * The fields are public, so code can read or write them directly as well as through the getters
 * and setters.
 */
package com.briterel.redmilapp.Model;

public class Changevehicalmodel {
    public String id;

    public String vehicalname;
    public String NCPIVclass;
    /**
     * The amount is kept as text and never parsed, so nothing here checks that it is numeric.
     */
    public String TotalAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVehicalname() {
        return vehicalname;
    }

    public String getNCPIVclass() {
        return NCPIVclass;
    }

    public void setNCPIVclass(String NCPIVclass) {
        this.NCPIVclass = NCPIVclass;
    }

    public void setVehicalname(String vehicalname) {
        this.vehicalname = vehicalname;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }
}
