/*
 * Stand-in for LightCompressor (com.github.AbedElazizShe:LightCompressor), which no registry
 * serves: the settings of one compression (quality, bitrate floor, resolution, bitrate). The
 * stand-in VideoCompressor copies the video unchanged, so these are only kept.
 */
package com.abedelazizshe.lightcompressorlibrary.config;

import com.abedelazizshe.lightcompressorlibrary.VideoQuality;

public class Configuration {

    public final VideoQuality quality;
    public final boolean isMinBitRateEnabled;
    public final boolean keepOriginalResolution;
    public final Double videoHeight;
    public final Double videoWidth;
    public final Integer videoBitrate;

    public Configuration(VideoQuality quality, boolean isMinBitRateEnabled, boolean keepOriginalResolution,
                         Double videoHeight, Double videoWidth, Integer videoBitrate) {
        this.quality = quality;
        this.isMinBitRateEnabled = isMinBitRateEnabled;
        this.keepOriginalResolution = keepOriginalResolution;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.videoBitrate = videoBitrate;
    }
}
