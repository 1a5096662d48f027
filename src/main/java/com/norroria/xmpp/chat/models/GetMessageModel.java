/*
 * A single message fetched from the server by its id (reply/edit lookups).
 */
package com.norroria.xmpp.chat.models;

/**
 * All sixteen fields are Strings, and all start null. The class only stores and returns them, so
 * times, flags and ids reach callers exactly as set, with no parsing, trimming or defaults. It has
 * no equals or hashCode of its own, so instances compare by identity.
 */
public class GetMessageModel {

    private String chatType;
    private String createdAt;
    /**
     * The deletedStatus, editMessageStatus and recallStatus values are text, not booleans, so
     * callers compare string values rather than testing true or false.
     */
    private String deletedStatus;
    /**
     * The editMessageId field is separate from messageId. Setting one leaves the other untouched.
     */
    private String editMessageId;
    private String editMessageStatus;
    private String messageBody;
    private String messageId;
    private String messageTime;
    /**
     * Held as a single string; any structure inside it is left for the caller to parse.
     */
    private String metaData;
    private String notificationTo;
    private String recallStatus;
    private String replyFromUser;
    private String status;
    /**
     * The createdAt, messageTime and time values are three separate text fields, with no
     * conversion between them.
     */
    private String time;
    private String toUser;
    private String topicId;

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDeletedStatus() {
        return deletedStatus;
    }

    public void setDeletedStatus(String deletedStatus) {
        this.deletedStatus = deletedStatus;
    }

    public String getEditMessageId() {
        return editMessageId;
    }

    public void setEditMessageId(String editMessageId) {
        this.editMessageId = editMessageId;
    }

    public String getEditMessageStatus() {
        return editMessageStatus;
    }

    public void setEditMessageStatus(String editMessageStatus) {
        this.editMessageStatus = editMessageStatus;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String getNotificationTo() {
        return notificationTo;
    }

    public void setNotificationTo(String notificationTo) {
        this.notificationTo = notificationTo;
    }

    public String getRecallStatus() {
        return recallStatus;
    }

    public void setRecallStatus(String recallStatus) {
        this.recallStatus = recallStatus;
    }

    public String getReplyFromUser() {
        return replyFromUser;
    }

    public void setReplyFromUser(String replyFromUser) {
        this.replyFromUser = replyFromUser;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
