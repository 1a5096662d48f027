package com.norroria.videocompression;

/**
 * Enumeration for media sample types.
 */
public enum SampleType {
    VIDEO,
    AUDIO
}
