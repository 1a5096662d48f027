package com.norroria.videocompression;

/**
 * Mime type for the MediaFormat KEY_MIME
 */
public enum VideoFormatMimeType {
    HEVC("video/hevc"), // H.265
    AVC("video/avc"),  // H.264 Advanced Video Coding
    MPEG4("video/mp4v-es"), // MPEG4, e.g. Divx
    H263("video/3gpp"), // H.263
    AUTO("");

    private final String videoFormatMimeTypeValue;

    VideoFormatMimeType(String videoFormatMimeType) {
        this.videoFormatMimeTypeValue = videoFormatMimeType;
    }

    public String getFormat() {
        return videoFormatMimeTypeValue;
    }
}
