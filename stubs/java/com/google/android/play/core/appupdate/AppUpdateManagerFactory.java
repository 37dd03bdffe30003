/*
 * Stand-in for Play Core in-app updates (com.google.android.play:core, not served; its served
 * successor app-update 2.x returns Google Play services Tasks, not the
 * com.google.android.play.core.tasks types the app uses).
 * AppUpdateManagerFactory: gives a manager whose store always answers that no update is
 * available, so no update flow ever starts.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

public final class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new NoUpdateManager();
    }

    private static final class NoUpdateManager implements AppUpdateManager {

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            return new Task<>(AppUpdateInfo.noUpdate());
        }

        @Override
        public void registerListener(InstallStateUpdatedListener listener) {
            // no install ever runs, so there is nothing to report
        }

        @Override
        public void unregisterListener(InstallStateUpdatedListener listener) {
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
            return false;
        }

        @Override
        public Task<Void> completeUpdate() {
            return new Task<>(null);
        }
    }
}
