/*
 * Listener notified with the new on/off GPS state.
 */
package com.briterel.redmilapp.utilities;

public interface GpsInterface {

  public void onGpsStatusChanged(boolean state);
}
