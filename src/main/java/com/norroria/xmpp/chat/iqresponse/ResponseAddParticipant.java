/*
 * A group event (pubsub event of a mix group: participants added/removed, admin changes, profile
 * updates) as parsed by ParticipantsProvider.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.flycommons.models.Contact;
import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;
import com.norroria.xmpp.chat.models.Participant;

import java.util.List;

/**
 * Holds the fields of a pubsub event. Only node and status are written by toXML; the sender,
 * admin, message, contact and participant fields live only in the object.
 */
public class ResponseAddParticipant implements ExtensionElement {

    private String node;
    private String status;
    private String sentFrom;
    private String adminUser;
    private String messageId;
    private String messageBody;
    private Contact contact;
    private List<Participant> participants;

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        // optAttribute skips null values, so a node or status that was never set is left out.
        xml.optAttribute("node", node);
        xml.optAttribute("status", status);
        // The element is self-closing, so participants, contact and message fields never reach the
        // output.
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        // The name "event" and the pubsub#event namespace below identify this extension when it is
        // looked up on a stanza.
        return "event";
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/pubsub#event";
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSentFrom() {
        return sentFrom;
    }

    public void setSentFrom(String sentFrom) {
        this.sentFrom = sentFrom;
    }

    public String getAdminUser() {
        return adminUser;
    }

    public void setAdminUser(String adminUser) {
        this.adminUser = adminUser;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Returns the stored list itself, or null if setParticipants was never called.
     */
    public List<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }
}
