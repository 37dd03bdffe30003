/*
 * Stand-in for Play Core in-app updates (com.google.android.play:core, not served; its served
 * successor app-update 2.x returns Google Play services Tasks, not the
 * com.google.android.play.core.tasks types the app uses).
 * OnSuccessListener: receives a task's result.
 */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {

    void onSuccess(ResultT result);
}
