/*
 * Message: the greenDAO entity of table MESSAGE; its body (MessageDetail) is resolved by
 * message id through the DaoSession.
 */
package com.norroria.flydatabase.model;

import com.norroria.flydatabase.DaoSession;

import java.io.Serializable;
import java.util.Objects;

/**
 * Serializable: daoSession and messageInfo are transient and come back null after deserialization.
 * msgBody and msgBodyResolvedKey are kept, so getMsgBody returns the kept body without reloading,
 * even after a session is attached again, until mid changes.
 */
@SuppressWarnings("unused")
public class Message implements Serializable {
    private String groupChatSender;
    private String chatUser;
    private String mid;
    private String msgType;
    private String chatType;
    private boolean isSender;
    private String msgTime;
    private String status;
    private boolean isCarbon;
    private boolean isFavourite;
    private String replyTo;
    private boolean isDeleted;
    private boolean isRecall;
    private boolean isTranslated;
    private String translatedString;
    private String broadcastMid;
    /**
     * metaData, topicId and editMessageId start as non-null defaults, so their getters return a
     * non-null String until a setter stores null. The other String fields start as null.
     */
    private String metaData = "";
    private String topicId = "";
    private String editMessageId = "";
    private boolean isEdited;
    private boolean isOriginalMessageAvailable;
    private boolean skipMediaCheck;
    /**
     * Transient and typed Object, so it can hold any value the caller attaches, and Java
     * serialization skips it.
     */
    private transient Object messageInfo;
    private String msgBodyString;

    /**
     * getMsgBody is the only code here that uses this session, to load the detail; null means the
     * message is detached.
     */
    private transient DaoSession daoSession;
    private MessageDetail msgBody;
    /**
     * Records which mid msgBody was loaded or set for. getMsgBody compares it with mid to decide
     * whether the cached body is stale.
     */
    private String msgBodyResolvedKey;

    public Message() {
    }

    /**
     * Sets only mid; every other field keeps its default.
     */
    public Message(String mid) {
        this.mid = mid;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** Attaches this entity to a DAO session, or detaches it when null. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getGroupChatSender() {
        return groupChatSender;
    }

    public void setGroupChatSender(String groupChatSender) {
        this.groupChatSender = groupChatSender;
    }

    public String getChatUser() {
        return chatUser;
    }

    public void setChatUser(String chatUser) {
        this.chatUser = chatUser;
    }

    public String getMid() {
        return mid;
    }

    /**
     * Changing mid makes it differ from msgBodyResolvedKey, so the next getMsgBody with a session
     * attached loads the detail for the new mid.
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public boolean getIsSender() {
        return isSender;
    }

    public void setIsSender(boolean isSender) {
        this.isSender = isSender;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean getIsCarbon() {
        return isCarbon;
    }

    public void setIsCarbon(boolean isCarbon) {
        this.isCarbon = isCarbon;
    }

    public boolean getFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean getRecall() {
        return isRecall;
    }

    public void setRecall(boolean isRecall) {
        this.isRecall = isRecall;
    }

    public boolean getTranslated() {
        return isTranslated;
    }

    /**
     * Reads the same field as getTranslated, so either accessor form works.
     */
    public boolean isTranslated() {
        return isTranslated;
    }

    public void setTranslated(boolean isTranslated) {
        this.isTranslated = isTranslated;
    }

    public String getTranslatedString() {
        return translatedString;
    }

    public void setTranslatedString(String translatedString) {
        this.translatedString = translatedString;
    }

    public String getBroadcastMid() {
        return broadcastMid;
    }

    public void setBroadcastMid(String broadcastMid) {
        this.broadcastMid = broadcastMid;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getEditMessageId() {
        return editMessageId;
    }

    public void setEditMessageId(String editMessageId) {
        this.editMessageId = editMessageId;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    public boolean isOriginalMessageAvailable() {
        return isOriginalMessageAvailable;
    }

    public void setOriginalMessageAvailable(boolean isOriginalMessageAvailable) {
        this.isOriginalMessageAvailable = isOriginalMessageAvailable;
    }

    public boolean isSkipMediaCheck() {
        return skipMediaCheck;
    }

    public void setSkipMediaCheck(boolean skipMediaCheck) {
        this.skipMediaCheck = skipMediaCheck;
    }

    /**
     * Reads the same field as isSkipMediaCheck.
     */
    public boolean getSkipMediaCheck() {
        return skipMediaCheck;
    }

    public Object getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(Object messageInfo) {
        this.messageInfo = messageInfo;
    }

    public String getMsgBodyString() {
        return msgBodyString;
    }

    public void setMsgBodyString(String msgBodyString) {
        this.msgBodyString = msgBodyString;
    }

    /** To-one relationship, resolved by the message id once attached to a session. */
    public synchronized MessageDetail getMsgBody() {
        // Loads only when a session is attached and the cache was resolved for a different mid.
        // Objects.equals treats two nulls as equal, so a new Message with a null mid never loads.
        // With mid "m1", the first call loads "m1" and later calls return the cache. Without a
        // session, the cached value, possibly null, is returned.
        if (daoSession != null && !Objects.equals(msgBodyResolvedKey, mid)) {
            // Whatever load returns, including null, is cached and the key is recorded, so a
            // missing detail is not queried again until mid changes.
            msgBody = daoSession.getMessageDetailDao().load(mid);
            msgBodyResolvedKey = mid;
        }
        return msgBody;
    }

    /**
     * Synchronized like getMsgBody, so the body, mid and resolved key change together and never
     * interleave with a lazy load on the same instance.
     */
    public synchronized void setMsgBody(MessageDetail msgBody) {
        this.msgBody = msgBody;
        // Setting the body also rewrites this message's own mid to the body's mid, and
        // setMsgBody(null) sets mid to null. The key then matches mid, so getMsgBody returns the
        // value just set without a database load.
        mid = msgBody == null ? null : msgBody.getMid();
        msgBodyResolvedKey = mid;
    }
}
