/*
 * Click callback carrying a position and an item's id, name and image.
 */
package com.briterel.redmilapp.util;

public interface onClicked {
    public void setClick(int pos, String id, String name, String img);

}
