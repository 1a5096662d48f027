/*
 * Describes the media part of a message: file name, type, size, duration, dimensions, remote URL,
 * local path, thumbnail, caption, and upload, download and progress state. The URL, path,
 * thumbnail and caption start from the value of FlyExtensions.emptyStringFE(), and numeric fields
 * start at 0. Like the other models, it parcels itself as one JSON string through the FlyUtils
 * Gson instance. Gson builds instances through the no-argument constructor, so these starting
 * values remain for any key the JSON omits.
 */
package com.norroria.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norroria.FlyExtensions;
import com.norroria.flycommons.FlyUtils;
import com.norroria.flycommons.models.MessageType;

public class MediaChatMessage implements Parcelable {
    String messageId;
    long mediaDuration = 0;
    MessageType messageType;
    long mediaFileSize = 0;
    String mediaFileType;
    /**
     * Public and also exposed through a getter and setter; both routes reach the same field. The
     * status codes are plain ints with no range check here.
     */
    public int mediaUploadStatus;
    public int mediaDownloadStatus;
    /**
     * Evaluated once per instance at construction, before any setter call or Gson value replaces
     * it.
     */
    String mediaFileUrl = FlyExtensions.emptyStringFE();
    String mediaLocalStoragePath = FlyExtensions.emptyStringFE();
    String mediaThumbImage = FlyExtensions.emptyStringFE();
    String mediaCaptionText = FlyExtensions.emptyStringFE();
    /**
     * Starts at 0 and is stored as given, with no bounds check against mediaFileSize or any fixed
     * maximum.
     */
    long mediaProgressStatus = 0;
    String mediaFileName;

    public String getMediaFileName() {
        return mediaFileName;
    }

    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
    }

    /**
     * Width and height stay 0 until set, so 0 is what an unknown size reads as.
     */
    int mediaFileWidth;
    int mediaFileHeight;
    /**
     * Its accessors sit after the Parcelable methods, but it is an ordinary field and travels in
     * the JSON like the rest.
     */
    boolean isAudioRecorded = false;

    public MediaChatMessage() {

    }

    public long getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(long mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public long getMediaFileSize() {
        return mediaFileSize;
    }

    public void setMediaFileSize(long mediaFileSize) {
        this.mediaFileSize = mediaFileSize;
    }

    public String getMediaFileType() {
        return mediaFileType;
    }

    public void setMediaFileType(String mediaFileType) {
        this.mediaFileType = mediaFileType;
    }

    public int getMediaUploadStatus() {
        return mediaUploadStatus;
    }

    public void setMediaUploadStatus(int mediaUploadStatus) {
        this.mediaUploadStatus = mediaUploadStatus;
    }

    public int getMediaDownloadStatus() {
        return mediaDownloadStatus;
    }

    public void setMediaDownloadStatus(int mediaDownloadStatus) {
        this.mediaDownloadStatus = mediaDownloadStatus;
    }

    public String getMediaFileUrl() {
        return mediaFileUrl;
    }

    public void setMediaFileUrl(String mediaFileUrl) {
        this.mediaFileUrl = mediaFileUrl;
    }

    public String getMediaLocalStoragePath() {
        return mediaLocalStoragePath;
    }

    public void setMediaLocalStoragePath(String mediaLocalStoragePath) {
        this.mediaLocalStoragePath = mediaLocalStoragePath;
    }

    public String getMediaThumbImage() {
        return mediaThumbImage;
    }

    public void setMediaThumbImage(String mediaThumbImage) {
        this.mediaThumbImage = mediaThumbImage;
    }

    public String getMediaCaptionText() {
        return mediaCaptionText;
    }

    public void setMediaCaptionText(String mediaCaptionText) {
        this.mediaCaptionText = mediaCaptionText;
    }

    public long getMediaProgressStatus() {
        return mediaProgressStatus;
    }

    public void setMediaProgressStatus(long mediaProgressStatus) {
        this.mediaProgressStatus = mediaProgressStatus;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMediaFileWidth() {
        return mediaFileWidth;
    }

    public void setMediaFileWidth(int mediaFileWidth) {
        this.mediaFileWidth = mediaFileWidth;
    }

    public int getMediaFileHeight() {
        return mediaFileHeight;
    }

    public void setMediaFileHeight(int mediaFileHeight) {
        this.mediaFileHeight = mediaFileHeight;
    }


    public static final Creator<MediaChatMessage> CREATOR =
            new Creator<MediaChatMessage>() {
                @Override
                public MediaChatMessage createFromParcel(Parcel in) {
                    // Parses the string written by writeToParcel into a new instance. Any field
                    // absent from the JSON keeps its initializer value.
                    return FlyUtils.getGSONInstance().fromJson(in.readString(), MediaChatMessage.class);
                }

                @Override
                public MediaChatMessage[] newArray(int size) {
                    return new MediaChatMessage[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes all instance fields, including the public status ints, into one JSON string;
        // flags are ignored.
        dest.writeString(FlyUtils.getGSONInstance().toJson(this));
    }

    public boolean isAudioRecorded() {
        return isAudioRecorded;
    }

    public void setAudioRecorded(boolean audioRecorded) {
        isAudioRecorded = audioRecorded;
    }
}
