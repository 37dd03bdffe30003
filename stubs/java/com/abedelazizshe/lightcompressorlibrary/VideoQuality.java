/*
 * Stand-in for LightCompressor (com.github.AbedElazizShe:LightCompressor), which no registry
 * serves: the quality levels a Configuration can ask for.
 */
package com.abedelazizshe.lightcompressorlibrary;

public enum VideoQuality {
    VERY_HIGH, HIGH, MEDIUM, LOW, VERY_LOW
}
