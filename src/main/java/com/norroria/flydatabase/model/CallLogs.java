/*
 * CallLogs: the greenDAO entity of table CALL_LOGS, one call (state 0 incoming, 1 outgoing, 2 missed).
 */
package com.norroria.flydatabase.model;

/**
 * Holds one call-log row. The String fields can be null, while the three times, callState and
 * isSynced are primitives that start at 0 or false and can never be null.
 */
public class CallLogs {

    private String callId;
    private String fromUser;
    private String toUser;
    private String callType;
    private String callerDevice;
    private long startTime;
    private long endTime;
    /**
     * Stored as a plain int; the setter accepts any value and checks no range.
     */
    private int callState;
    private long callTime;
    /**
     * Exposed through getIsSynced and setIsSynced rather than an is-prefixed getter.
     */
    private boolean isSynced;

    /**
     * The only constructor takes no arguments, so every field is filled through its setter.
     */
    public CallLogs() {
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getCallerDevice() {
        return callerDevice;
    }

    public void setCallerDevice(String callerDevice) {
        this.callerDevice = callerDevice;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public boolean getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }
}
