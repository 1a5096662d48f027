/*
 * Source-only int upload states; 0–2 and 7 fill the gaps left by MediaDownloadStatus codes.
 */
package com.norroria.flycommons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MediaUploadStatus {
    int MEDIA_NOT_UPLOADED = 0;
    int MEDIA_UPLOADING = 1;
    int MEDIA_UPLOADED = 2;
    int MEDIA_UPLOADED_NOT_AVAILABLE = 7;
}
