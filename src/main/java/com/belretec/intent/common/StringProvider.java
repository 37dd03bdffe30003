package com.belretec.intent.common;

/**
 * Resolves an Android string resource ID. BaseActivity has a matching method but does not
 * implement this interface.
 */
public interface StringProvider {
    /**
     * Resolve the string of ID.
     */
    public String resString(int id);
}
