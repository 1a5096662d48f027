/*
 * Carries the call-signalling fields of a stanza as an empty call element in the urn:xmpp:call
 * namespace, with six attributes. CallProvider fills an instance from incoming XML through the
 * setters. Outgoing instances are built with the six-argument constructor and serialised by
 * toXML(String). The attribute names written here must match the ones CallProvider reads, or
 * values are lost on a round trip.
 */
package com.norroria.xmpp.call;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class CallContentExtension implements ExtensionElement {

    private String socketId;

    private String callId;

    private String callType;

    private String callStatus;

    private String callerDevice;

    private String callAttendStatus;

    public CallContentExtension() {

    }

    /**
     * Parameter order differs from field order: callStatus comes before callType, so callers must
     * pass status third and type fourth.
     */
    public CallContentExtension(String socketId, String callId, String callStatus, String callType,
                                String callerDevice, String callAttendStatus) {
        this.socketId = socketId;
        this.callId = callId;
        this.callType = callType;
        this.callStatus = callStatus;
        this.callerDevice = callerDevice;
        this.callAttendStatus = callAttendStatus;
    }

    /**
     * Writes the attributes in a fixed order: socket_id, call_status, call_type, call_id,
     * caller_device and call_attend_status. It then self-closes the element, so the result never
     * has children. The builder itself is returned as the CharSequence.
     */
    @Override
    public CharSequence toXML(String enclosingNamespace) {

        // Constructing the builder with this extension opens the element using getElementName and
        // getNamespace.
        XmlStringBuilder sb = new XmlStringBuilder(this);
        sb.attribute("socket_id", socketId);
        sb.attribute("call_status", callStatus);
        sb.attribute("call_type", callType);
        sb.attribute("call_id", callId);
        sb.attribute("caller_device", callerDevice);
        sb.attribute("call_attend_status", callAttendStatus);
        sb.closeEmptyElement();
        return sb;
    }

    @Override
    public String getElementName() {
        return "call";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:call";
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    @Override
    public CharSequence toXML() {
        return null;
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        return null;
    }

    public String getSocketId() {
        return socketId;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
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

    public String getCallAttendStatus() {
        return callAttendStatus;
    }

    public void setCallAttendStatus(String callAttendStatus) {
        this.callAttendStatus = callAttendStatus;
    }
}
