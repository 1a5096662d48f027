/*
 * Holds a user's busy settings: the busy status, a type and a busy message. toXML writes them as
 * attributes of one empty busy element in the urn:xmpp:receipts namespace. Values reach toXML only
 * through the setters, since there is no constructor taking them.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class ResponseBusySettings implements ExtensionElement {
    private String status;
    private String type;
    private String busyMessage;

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder();
        // xmlns is written by hand as an attribute, so it must stay equal to getNamespace.
        xml.halfOpenElement("busy");
        xml.attribute("xmlns", "urn:xmpp:receipts");
        xml.attribute("busy_status", status);
        xml.attribute("type", type);
        xml.attribute("busy_message", busyMessage);
        // The element closes as <busy .../> with no body.
        xml.closeEmptyElement();
        return xml;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBusyMessage() {
        return busyMessage;
    }

    public void setBusyMessage(String busyMessage) {
        this.busyMessage = busyMessage;
    }

    @Override
    public String getElementName() {
        return "busy";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }
}
