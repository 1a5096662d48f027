/*
 * Describes the content of a one-to-one chat message as a self-closing chatcontent element in the
 * content namespace. It holds the message type, broadcast ids, topic, metadata, schedule time and
 * edited message id. Fields are filled by the full constructor or by setters, and toXML reads
 * their current values when it writes them as attributes.
 */
package com.norroria.xmpp.chat;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class ChatContentExtension implements ExtensionElement {

     private String messageType;
     private String broadcastId;
     private String broadcastMsgId;
     private String metaData;
     private String topicId;
     private String scheduledDateTime;
     private String editMessageId;

    /**
     * Leaves every field null, to be filled in through the setters.
     */
    public ChatContentExtension() {
    }

    /**
     * Parameter order puts topicId before metaData, unlike the field declarations, so positional
     * callers must follow this signature rather than the field order.
     */
    public ChatContentExtension(String messageType, String broadcastId, String broadcastMsgId, String topicId, String metaData, String scheduledDateTime, String editMessageId) {
        this.messageType = messageType;
        this.broadcastId = broadcastId;
        this.broadcastMsgId = broadcastMsgId;
        this.metaData = metaData;
        this.topicId = topicId;
        this.scheduledDateTime = scheduledDateTime;
        this.editMessageId = editMessageId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getBroadcastMsgId() {
        return broadcastMsgId;
    }

    public void setBroadcastMsgId(String broadcastMsgId) {
        this.broadcastMsgId = broadcastMsgId;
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

    /**
     * Writes message_type, broadcast_id, broadcast_msgid and meta_data on every call. The
     * topic_id, scheduled_datetime and edit_msg_id attributes appear only when their fields are
     * non-null. For example, an instance with topicId and editMessageId null but scheduledDateTime
     * set gets scheduled_datetime and no topic_id or edit_msg_id.
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute("message_type", messageType);
        xml.attribute("broadcast_id", broadcastId);
        xml.attribute("broadcast_msgid", broadcastMsgId);
        if (topicId != null) {
            xml.attribute("topic_id", topicId);
        }
        xml.attribute("meta_data", metaData);
        if (scheduledDateTime != null){
            xml.attribute("scheduled_datetime", scheduledDateTime);
        }
        if (editMessageId != null){
            xml.attribute("edit_msg_id", editMessageId);
        }
        // Ends the start tag as self-closing, so the element carries attributes only and no child
        // content.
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
