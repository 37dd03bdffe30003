/*
 * Receives the surcharge type, the amount and the request tag from getSurchargefromApi.
 */
package com.briterel.redmilapp.activity.CommonApi;

public interface ComApiData {
    public void getSurcharge(String type, String surcharge,String from);
}
