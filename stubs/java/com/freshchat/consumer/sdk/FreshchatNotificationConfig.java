/*
 * Stand-in for the Freshchat SDK (com.github.freshdesk:freshchat-android), which no registry
 * serves; the chat service itself cannot be reached from this build.
 * FreshchatNotificationConfig: how chat notifications would sound and rank.
 */
package com.freshchat.consumer.sdk;

import android.net.Uri;

public class FreshchatNotificationConfig {

    private boolean notificationSoundEnabled;
    private Uri notificationSound;
    private int importance;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        this.notificationSoundEnabled = enabled;
        return this;
    }

    public FreshchatNotificationConfig setNotificationSound(Uri sound) {
        this.notificationSound = sound;
        return this;
    }

    public FreshchatNotificationConfig setImportance(int importance) {
        this.importance = importance;
        return this;
    }
}
