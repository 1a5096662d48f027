/*
 * The details of a group call message the user sends: room, call and participants.
 */
package com.norroria.xmpp.chat.models;

import com.norroria.flycommons.models.CallMetaData;

import java.util.List;

/**
 * Fields start null and are set one by one. Nothing here checks that they agree with each other,
 * for example how startTime relates to endTime or how invitedParticipants relates to participants.
 */
public class GroupCallMessageParams {

    private String roomId;
    private String callType;
    private String callMode;
    private String callTime;
    /**
     * The callTime, startTime and endTime values are kept as text, so any arithmetic on them needs
     * parsing by the caller.
     */
    private String startTime;
    private String endTime;
    private String callStatus;
    private String callFrom;
    private String groupId;
    private String callLink;
    private String callerName;
    /**
     * The participants and invitedParticipants values are two separate lists. A JID may sit in
     * both or in neither, because the class never compares them.
     */
    private List<String> participants;
    private List<String> invitedParticipants;
    private CallMetaData[] callMetaDataArray;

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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCallLink() {
        return callLink;
    }

    public void setCallLink(String callLink) {
        this.callLink = callLink;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public List<String> getParticipants() {
        return participants;
    }

    /**
     * Stores the list reference passed in, so the caller and this object share one list. The same
     * holds for setInvitedParticipants.
     */
    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }

    public List<String> getInvitedParticipants() {
        return invitedParticipants;
    }

    public void setInvitedParticipants(List<String> invitedParticipants) {
        this.invitedParticipants = invitedParticipants;
    }

    public CallMetaData[] getCallMetaDataArray() {
        return callMetaDataArray;
    }

    /**
     * Keeps the array itself rather than a copy, so writing into the caller's array afterwards
     * changes what getCallMetaDataArray returns. A null array is stored as null.
     */
    public void setCallMetaDataArray(CallMetaData[] callMetaDataArray) {
        this.callMetaDataArray = callMetaDataArray;
    }
}
