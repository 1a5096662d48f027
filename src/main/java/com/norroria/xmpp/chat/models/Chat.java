/*
 * One entry of the recent chat list sent by the server.
 */
package com.norroria.xmpp.chat.models;

/**
 * Every field, including counts and times, is held as a String, so callers must parse values such
 * as unread or messageTime themselves. They must also handle null, which each field holds until
 * its setter is called. The class does not override equals or hashCode, so two entries with the
 * same values still compare unequal.
 */
public class Chat {

    private String muteStatus;
    private String messageFrom;
    private String messageTime;
    private String messageType;
    private String recallStatus;
    private String status;
    /**
     * Kept as text, not a number. Nothing here checks that it holds digits, so a null or
     * non-numeric value is passed through unchanged.
     */
    private String unread;
    private String updatedAt;
    /**
     * The time, messageTime and updatedAt values are three separate fields. Nothing in this class
     * ties them together or fills one from another.
     */
    private String time;
    /**
     * The user, messageFrom, publisher and notificationTo values are independent strings. Setting
     * one never changes the others.
     */
    private String user;
    private String messageId;
    private String archiveStatus;
    private String message;
    private String chatType;
    private String publisher;
    private String notificationTo;

    public String getMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(String muteStatus) {
        this.muteStatus = muteStatus;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getRecallStatus() {
        return recallStatus;
    }

    public void setRecallStatus(String recallStatus) {
        this.recallStatus = recallStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getArchiveStatus() {
        return archiveStatus;
    }

    public void setArchiveStatus(String archiveStatus) {
        this.archiveStatus = archiveStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getNotificationTo() {
        return notificationTo;
    }

    public void setNotificationTo(String notificationTo) {
        this.notificationTo = notificationTo;
    }
}
