/*
 * Stand-in for Play Core in-app updates (com.google.android.play:core, not served; its served
 * successor app-update 2.x returns Google Play services Tasks, not the
 * com.google.android.play.core.tasks types the app uses).
 * InstallState: the install stage reported to an InstallStateUpdatedListener.
 */
package com.google.android.play.core.install;

public class InstallState {

    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int installStatus() {
        return installStatus;
    }
}
