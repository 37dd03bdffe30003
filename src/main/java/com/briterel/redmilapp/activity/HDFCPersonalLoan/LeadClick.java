package com.briterel.redmilapp.activity.HDFCPersonalLoan;

/**
 * Callback from a lead-list row: the row's application id, its position (as a string) and the
 * list type the adapter was built for.
 */
public interface LeadClick {
    void setClick(String applicationId, String pos, String type);
}
