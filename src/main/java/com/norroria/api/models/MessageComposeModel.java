/*
 * Gathers the inputs for composing an outgoing message: target JID, caption, media URL, name, size
 * and local path, a thumbnail string, duration, reply target, mentions, topic and metadata. It is
 * a plain holder with no Parcelable support and no validation. Every getter returns the stored
 * reference itself.
 */
package com.norroria.api.models;

import com.norroria.flycommons.models.MessageMetaData;

import java.util.ArrayList;
import java.util.List;

public class MessageComposeModel {
    private String caption;
    private String mediaFileUrl;
    private String mediaFileName;
    private String toJid;
    /**
     * The size is held as text here, while videoFileSize is a Long, so the two must be converted
     * by callers if compared.
     */
    private String mediaFileSize;
    private String mediaFileLocalPath;
    private String replyMessageId;

    /**
     * Holds plain strings, unlike the same-named ProfileDetails list in ChatMessage. It stays null
     * until set.
     */
    private List<String> mentionedUsersIds;

    public List<String> getMentionedUsersIds() {
        return mentionedUsersIds;
    }

    public void setMentionedUsersIds(List<String> mentionedUsersIds) {
        this.mentionedUsersIds = mentionedUsersIds;
    }

    private String base64Thumbnail;
    /**
     * Boxed Long, so null means not set, which is distinct from 0. Unboxing a null from
     * getMediaDuration into a long throws NullPointerException.
     */
    private Long mediaDuration;
    private Long videoFileSize;
    /**
     * Starts as the empty string, matching ChatMessage's default; setTopicId(null) replaces it
     * with null.
     */
    private String topicId="";
    /**
     * Starts as an empty ArrayList, so callers can add to it through the getter without a null
     * check. The setter swaps in the given list, and the getter returns the live list rather than
     * a copy.
     */
    private List<MessageMetaData> messageMetaData= new ArrayList<>();

    public List<MessageMetaData> getMessageMetaData() {
        return messageMetaData;
    }

    public void setMessageMetaData(List<MessageMetaData> messageMetaData) {
        this.messageMetaData = messageMetaData;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public Long getVideoFileSize() {
        return videoFileSize;
    }

    public void setVideoFileSize(Long videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public Long getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(Long mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public String getReplyMessageId() {
        return replyMessageId;
    }

    public void setReplyMessageId(String replyMessageId) {
        this.replyMessageId = replyMessageId;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
    }

    public String getMediaFileUrl() {
        return mediaFileUrl;
    }

    public void setMediaFileUrl(String mediaFileUrl) {
        this.mediaFileUrl = mediaFileUrl;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public String getMediaFileSize() {
        return mediaFileSize;
    }

    public void setMediaFileSize(String mediaFileSize) {
        this.mediaFileSize = mediaFileSize;
    }

    public String getMediaFileLocalPath() {
        return mediaFileLocalPath;
    }

    public void setMediaFileLocalPath(String mediaFileLocalPath) {
        this.mediaFileLocalPath = mediaFileLocalPath;
    }

    public String getBase64Thumbnail() {
        return base64Thumbnail;
    }

    public void setBase64Thumbnail(String base64Thumbnail) {
        this.base64Thumbnail = base64Thumbnail;
    }
}
