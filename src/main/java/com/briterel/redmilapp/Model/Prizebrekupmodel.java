/*
 * Holds a price breakdown as four public strings: tag fees, refundable, wallet and total. The
 * total is stored as given and is never computed from the other three.
 */
package com.briterel.redmilapp.Model;

public class Prizebrekupmodel {
    public String tagfess;
    public String refundable;
    public String wallet;
    public String total;

    public String getTagfess() {
        return tagfess;
    }

    public void setTagfess(String tagfess) {
        this.tagfess = tagfess;
    }

    public String getRefundable() {
        return refundable;
    }

    public void setRefundable(String refundable) {
        this.refundable = refundable;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
