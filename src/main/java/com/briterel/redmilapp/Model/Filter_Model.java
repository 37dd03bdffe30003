/*
 * Holds one package-private Loanid string and has no accessors.
 */
package com.briterel.redmilapp.Model;

public class Filter_Model {
    String Loanid;
}
