package com.belretec.intent.common.data.models;

/**
 * A UPI app the merchant whitelists (from the logIntent reply): its package and its priority.
 */
public class WhiteListAppDetails {

    private String packageName;
    private int priority;

    public WhiteListAppDetails(String packageName, int priority) {
        this.packageName = packageName;
        this.priority = priority;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return priority;
    }
}
