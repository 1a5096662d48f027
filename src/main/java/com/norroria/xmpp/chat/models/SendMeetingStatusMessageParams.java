/*
 * The details of a meeting status message the user sends.
 */
package com.norroria.xmpp.chat.models;

/**
 * Mutable holder with only the default constructor; all nine fields are Strings that stay null
 * until set, and no setter checks, parses or links its value to another.
 */
public class SendMeetingStatusMessageParams {

    /**
     * An empty or null roomId is accepted; nothing in this class checks it.
     */
    private String roomId;
    private String callType;
    private String callMode;
    /**
     * callTime, startTime and endTime are three separate strings with no order enforced: an
     * endTime earlier than startTime is stored as readily as a later one, and any numeric use
     * needs the caller to parse them.
     */
    private String callTime;
    private String startTime;
    private String endTime;
    /**
     * callStatus and sessionStatus are independent; updating one leaves the other as it was.
     */
    private String callStatus;
    private String callFrom;
    private String sessionStatus;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getCallMode() {
        return callMode;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getCallFrom() {
        return callFrom;
    }

    public void setCallFrom(String callFrom) {
        this.callFrom = callFrom;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }
}
