/*
 * Stand-in for the Freshchat SDK (com.github.freshdesk:freshchat-android), which no registry
 * serves; the chat service itself cannot be reached from this build.
 * Freshchat: keeps config and user in memory; showConversations tells the user that chat is
 * not available; sendMessage only logs; the unread count is always 0; no push message belongs to it.
 */
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

public class Freshchat {

    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    private FreshchatNotificationConfig notificationConfig;
    private String externalId;
    private String pushToken;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public Freshchat setUser(FreshchatUser user) throws MethodNotAllowedException {
        requireInit();
        this.user = user;
        return this;
    }

    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        requireInit();
        this.externalId = externalId;
        user.setRestoreId(restoreId);
    }

    public void setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public void setPushRegistrationToken(String token) {
        this.pushToken = token;
    }

    public void getUnreadCountAsync(UnreadCountCallback callback) {
        callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, 0);
    }

    public static void showConversations(Context context) {
        Toast.makeText(context, "Chat support is not available", Toast.LENGTH_SHORT).show();
    }

    /** No chat service to post to: the message is only logged. */
    public static void sendMessage(Context context, FreshchatMessage message) {
        Log.i("Freshchat", "chat not available; message for channel " + message.getTag() + " not sent");
    }

    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        return false;
    }

    public static void handleFcmMessage(Context context, RemoteMessage remoteMessage) {
        // no chat service: nothing to hand the message to
    }

    private void requireInit() throws MethodNotAllowedException {
        if (config == null) {
            throw new MethodNotAllowedException("Freshchat.init() has not been called");
        }
    }
}
