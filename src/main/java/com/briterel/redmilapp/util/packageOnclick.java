/*
 * Click callback passing a selected package's position, details, amount and type.
 */
package com.briterel.redmilapp.util;

public interface packageOnclick {
    public void setClick(int pos, String packname, String amount, String validy, String packId, String istopup, String msgdata, String type);
}
