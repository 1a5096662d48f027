package com.norroria.utils;

public class MediaPaths {
    /**
     *  object calling is not allowed
     *
     */

    private MediaPaths() {
    }

    public static final String MEDIA_PATH_PROFILE_PHOTOS = "Profile Photos";

}
