package com.briterel.redmilapp;

/**
 * Answer of a Bluetooth device check: true when the card reader is there (ActivationActivity then
 * looks the paired devices up again), false when it is not.
 */
public interface checkBlue {
    void checking(Boolean status);
}
