/*
 * Callback receiving a tapped point's id, its shown label and its boarding-or-dropping tag.
 */
package com.briterel.redmilapp.activity.RedBus;

public interface SelectedBPDP {
    void onclickBPDP(String id, String name, String type);
}
