/*
 * Stand-in for the Freshchat SDK (com.github.freshdesk:freshchat-android), which no registry
 * serves; the chat service itself cannot be reached from this build.
 * FreshchatCallbackStatus: outcome of an asynchronous call.
 */
package com.freshchat.consumer.sdk;

public enum FreshchatCallbackStatus {
    STATUS_SUCCESS, STATUS_ERROR
}
