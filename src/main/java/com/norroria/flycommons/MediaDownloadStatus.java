/*
 * Source-only int download states numbered 3–6 and 8, so they never collide with MediaUploadStatus
 * codes.
 */
package com.norroria.flycommons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MediaDownloadStatus {
    int MEDIA_DOWNLOADING = 3;
    int MEDIA_DOWNLOADED = 4;
    int MEDIA_NOT_DOWNLOADED = 5;
    int MEDIA_DOWNLOADED_NOT_AVAILABLE = 6;
    int STORAGE_NOT_ENOUGH = 8;

}
