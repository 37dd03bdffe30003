/*
 * Callback reporting the confirmed verification result and its operator id.
 */
package com.briterel.redmilapp.utilities;

public interface Verify {
    public void clickOnYes(String verified, String opid);
}
