/*
 * Stores the runtime class's simple name, so a subclass gets its own name.
 */
package com.belretec.intent.common;

public class LogTagHolder {

    private String tag;

    public LogTagHolder() {
        tag = getClass().getSimpleName();
    }
}
