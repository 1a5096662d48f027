/*
 * Decides whether a message counts as media and whether its media is present, from the type
 * string, the stored download or upload status codes, or the existence of the local file.
 */
package com.norroria.utils;

import com.norroria.flydatabase.model.Message;
import com.norroria.flydatabase.model.MessageDetail;

import java.io.File;

public class MediaChecker {

    private MediaChecker() { //intentional
    }

    public static boolean isMediaType(String msgType) {
        return (msgType.equalsIgnoreCase("image")
                    || msgType.equalsIgnoreCase("video")
                    || msgType.equalsIgnoreCase("audio")
                    || msgType.equalsIgnoreCase("file"));
    }

    /**
     * Counts media as present when the download status is 4 or the upload status is 2, with no
     * type check. The message body must have a media object.
     */
    public static boolean isMediaAvailable(Message message) {
        MessageDetail messageMeta = message.getMsgBody();
        return (messageMeta.getMedia().getMediaDownloadStatus() == 4
            || messageMeta.getMedia().getMediaUploadStatus() == 2);
    }

    /**
     * Unlike isMediaType, the type is compared case-sensitively, so "Image" returns false. The
     * same two status codes are then checked through their string forms.
     */
    public static boolean isMediaFileAvailable(String msgType, Message message) {
        MessageDetail messageMeta = message.getMsgBody();

        if (msgType.equals("audio")
            || msgType.equals("video")
            || msgType.equals("image")
            || msgType.equals("file"))
        {
            String messageMetaDataDownloadStatus = Utils.returnEmptyStringIfNull(String.valueOf(messageMeta.getMedia().getMediaDownloadStatus()));
            String messageMetaDataUploadStatus = Utils.returnEmptyStringIfNull(String.valueOf(messageMeta.getMedia().getMediaUploadStatus()));
            if (String.valueOf(4).equals(messageMetaDataDownloadStatus)
                    || String.valueOf(2).equals(messageMetaDataUploadStatus))
                return true;
        }
        return false;
    }

    /**
     * Checks whether the local media file of the message exists on the device.
     */
    public static boolean checkIfMediaFileExists(Message message) {
        String imageFileLocalPath = message.getMsgBody().getMedia().getLocalPath();
        // A null or empty local path returns false without touching the filesystem.
        if (null != imageFileLocalPath && !imageFileLocalPath.isEmpty()) {
            File testMedia = new File(imageFileLocalPath);
            return testMedia.exists();
        }
        return false;
    }
}
