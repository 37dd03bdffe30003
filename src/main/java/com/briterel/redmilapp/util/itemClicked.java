/*
 * Click callback carrying a contact's id, name, phone, email and location.
 */
package com.briterel.redmilapp.util;

public interface itemClicked {
    public void setClick(final String id, final String name, final String phone, final String email,final String loc);

}
