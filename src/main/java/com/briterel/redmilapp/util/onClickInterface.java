/*
 * Click callback carrying a list position, mobile number and validity.
 */
package com.briterel.redmilapp.util;

public interface onClickInterface {
public  void setClick(int  pos, String mobile,String validity);
}
