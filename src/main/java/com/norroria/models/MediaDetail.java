/*
 * Carries the details of one media file, with plain getters and setters for every field. Gson
 * reads and writes the fields directly rather than through the accessors. Fields marked with
 * SerializedName use the snake_case key given there. Unmarked fields such as duration, fileName or
 * isMultipleShare keep their Java field name as the key under Gson's default naming.
 */
package com.norroria.models;

import com.google.gson.annotations.SerializedName;

public class MediaDetail {
    /**
     * Every value is a String except the two int flags and the share boolean, so numeric sizes and
     * lengths travel as text and any parsing falls to the caller.
     */
    @SerializedName("file_size")
    private String fileSize;
    @SerializedName("local_path")
    private String localPath;
    private String duration;
    @SerializedName("file_type")
    private String fileType;
    /**
     * This is an int, not a boolean, so the JSON carries a number here; a fresh instance or an
     * absent key leaves it at 0.
     */
    @SerializedName("is_downloaded")
    private int isDownloaded;
    @SerializedName("is_uploading")
    private int isUploading;
    @SerializedName("file_url")
    private String fileUrl;
    @SerializedName("thumb_image")
    private String thumbImage;
    private String fileName;
    private String caption;
    private String progressStatus;
    private String dataTransferred;
    /**
     * The accessors drop the "is" prefix in setMultipleShare and keep it in isMultipleShare(), but
     * Gson uses the field name, so the JSON key stays "isMultipleShare".
     */
    private boolean isMultipleShare;
    /**
     * A single String holds the jid list used for sharing; nothing in this class splits it or
     * checks its format.
     */
    private String usersJIDForShare;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String s) {
        this.duration = s;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }


    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public int getIsUploading() {
        return isUploading;
    }

    public void setIsUploading(int isUploading) {
        this.isUploading = isUploading;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public String getDataTransferred() {
        return dataTransferred;
    }

    public void setDataTransferred(String dataTransferred) {
        this.dataTransferred = dataTransferred;
    }

    public boolean isMultipleShare() {
        return isMultipleShare;
    }

    public void setMultipleShare(boolean multipleShare) {
        isMultipleShare = multipleShare;
    }

    public String getUsersJIDForShare() {
        return usersJIDForShare;
    }

    public void setUsersJIDForShare(String usersJIDForShare) {
        this.usersJIDForShare = usersJIDForShare;
    }
}
