/*
 * The mediacall element of a group call message: room, call details and the users called and
 * invited (parsed by GroupCallProvider).
 */
package com.norroria.xmpp.call;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the attributes of a mediacall element in the urn:xmpp:call namespace. Fields start as null
 * and are filled through the setters.
 */
public class GroupCallExtension implements ExtensionElement {

    private String roomId;
    private String groupId;
    private String callMode;
    private String callTime;
    private String callType;
    private String callStatus;
    private String sessionStatus;
    private String callerName;
    private String callMetaData;
    /**
     * users and inviteUsers are held in the object only; toXML does not write them.
     */
    private List<String> users;
    private ArrayList<String> inviteUsers;

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        // XmlStringBuilder(this) opens the element using the name and namespace from
        // getElementName and getNamespace.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        // optAttribute skips null values, so any field never set is left out of the XML.
        xml.optAttribute("room_id", roomId);
        xml.optAttribute("group_id", groupId);
        xml.optAttribute("call_mode", callMode);
        xml.optAttribute("call_time", callTime);
        xml.optAttribute("call_type", callType);
        xml.optAttribute("call_status", callStatus);
        xml.optAttribute("session_status", sessionStatus);
        xml.optAttribute("caller_name", callerName);
        xml.optAttribute("meta_data", callMetaData);
        // The element is closed as self-closing, so it carries attributes only and no child
        // elements such as the user lists.
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        // This name and the namespace below together identify the extension when it is looked up
        // on a stanza.
        return "mediacall";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:call";
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCallMetaData() {
        return callMetaData;
    }

    public void setCallMetaData(String callMetaData) {
        this.callMetaData = callMetaData;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's list too.
     */
    public ArrayList<String> getInviteUsers() {
        return inviteUsers;
    }

    public void setInviteUsers(ArrayList<String> inviteUsers) {
        this.inviteUsers = inviteUsers;
    }
}
