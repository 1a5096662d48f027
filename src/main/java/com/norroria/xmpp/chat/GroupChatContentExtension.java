/*
 * Group-chat counterpart of the chatcontent element, with the same element name and namespace as
 * the one-to-one variant but with no broadcast or topic fields. It carries only the message type,
 * schedule time, edited message id and metadata. These are set by the constructor or setters and
 * written as attributes in toXML.
 */
package com.norroria.xmpp.chat;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class GroupChatContentExtension implements ExtensionElement {

     private String messageType;
     private String scheduledDateTime;
     private String editMessageId;
     private String metaData;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getScheduledDateTime() {
        return scheduledDateTime;
    }

    public void setScheduledDateTime(String scheduledDateTime) {
        this.scheduledDateTime = scheduledDateTime;
    }

    public String getEditMessageId() {
        return editMessageId;
    }

    public void setEditMessageId(String editMessageId) {
        this.editMessageId = editMessageId;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public GroupChatContentExtension() {
    }

    /**
     * Parameters map to the fields in declaration order: type, schedule time, edited id, metadata.
     */
    public GroupChatContentExtension(String messageType, String scheduledDateTime, String editMessageId, String metaData) {
        this.messageType = messageType;
        this.scheduledDateTime = scheduledDateTime;
        this.editMessageId = editMessageId;
        this.metaData = metaData;
    }

    /**
     * message_type and meta_data are always written, and the schedule and edit attributes only
     * when non-null. Here meta_data comes last, after the optional attributes, whereas the
     * one-to-one variant writes it before them.
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute("message_type", messageType);
        if (scheduledDateTime != null){
            xml.attribute("scheduled_datetime", scheduledDateTime);
        }
        if (editMessageId != null){
            xml.attribute("edit_msg_id", editMessageId);
        }
        xml.attribute("meta_data", metaData);
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        return "chatcontent";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:content";
    }
}
