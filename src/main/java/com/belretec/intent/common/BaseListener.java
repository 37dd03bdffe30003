package com.belretec.intent.common;

/**
 * Marker interface.
 */
public interface BaseListener {
}
