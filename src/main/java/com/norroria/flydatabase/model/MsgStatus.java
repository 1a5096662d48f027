/*
 * MsgStatus: the greenDAO entity of table MSG_STATUS, the ack/delivered/seen times of a message for one recipient.
 */
package com.norroria.flydatabase.model;

/**
 * Holds one recipient's row per message: mid and jid identify it, and the times are plain strings.
 * The class does no parsing, checking or defaulting, so each time stays null until its setter
 * runs.
 */
public class MsgStatus {

    /**
     * A boxed Long rather than long, so a row can carry a null key before it has been stored.
     */
    private Long id;
    private String mid;
    private String jid;
    private String chatType;
    private String broadcastMsgId;
    /**
     * All three times share one unenforced string format, whatever callers put in.
     */
    private String ackTime;
    private String receivedTime;
    private String seenTime;

    public MsgStatus() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getBroadcastMsgId() {
        return broadcastMsgId;
    }

    public void setBroadcastMsgId(String broadcastMsgId) {
        this.broadcastMsgId = broadcastMsgId;
    }

    public String getAckTime() {
        return ackTime;
    }

    public void setAckTime(String ackTime) {
        this.ackTime = ackTime;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(String receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getSeenTime() {
        return seenTime;
    }

    public void setSeenTime(String seenTime) {
        this.seenTime = seenTime;
    }
}
