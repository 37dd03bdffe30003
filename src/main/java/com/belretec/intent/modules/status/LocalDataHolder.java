/*
 * Keeps one AppLocalData in memory and asks the StatusLauncher to start the status check on each
 * set.
 */
package com.belretec.intent.modules.status;

import com.belretec.intent.common.data.models.AppLocalData;

public class LocalDataHolder implements LocalDataStore {

    private AppLocalData localData;
    private StatusLauncher launcher;

    public LocalDataHolder(StatusLauncher launcher) {
        this.launcher = launcher;
    }
    @Override
    public AppLocalData getAppLocalData() {
        return localData;
    }

    @Override
    public void setAppLocalData(AppLocalData localData) {
        this.localData = localData;
        // Runs after the assignment so the launcher can read the new data back through
        // getAppLocalData.
        launcher.launchStatusActivity();
    }
}
