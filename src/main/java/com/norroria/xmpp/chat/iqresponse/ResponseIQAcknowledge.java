/*
 * The server's acknowledge element for a sent message or receipt (parsed by AcknowledgeProvider).
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * Keeps the acknowledged id, the recipient and a type as plain text. None of them is required.
 */
public class ResponseIQAcknowledge implements ExtensionElement {

    private String id;
    private String sendTo;
    private String type;

    /**
     * The sendTo field is written under the sent_to attribute; the other two use their own names.
     * Null fields are skipped by optAttribute rather than written empty. An object with id m1 and
     * nothing else serializes to an empty acknowledge element in urn:xmpp:receipts with id=m1
     * only.
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.optAttribute("id", id);
        xml.optAttribute("sent_to", sendTo);
        xml.optAttribute("type", type);
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        return "acknowledge";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSendTo() {
        return sendTo;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
