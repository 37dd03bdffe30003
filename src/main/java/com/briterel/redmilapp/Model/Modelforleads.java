package com.briterel.redmilapp.Model;

/**
 * Lead row type that the lead/offer adapters declare fields of but never fill or read.
 */
public class Modelforleads {
}
