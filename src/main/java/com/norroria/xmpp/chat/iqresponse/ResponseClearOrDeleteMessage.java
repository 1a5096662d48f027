/*
 * Carries the details of a clear or delete action on messages or call logs as a clear_message
 * extension in urn:xmpp:receipts. The setters fill string fields that toXML writes as attributes
 * of one empty element. Nothing is checked or required, so the meaning of each value rests with
 * the code that sets it.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class ResponseClearOrDeleteMessage implements ExtensionElement {
    private String removeMessageUser;
    private String messageIds;
    private String lastMessageId;
    private String type;
    private String lastMsgId;
    private String deletetype;
    private String isFavourite;
    private String callLogIds;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCallLogIds() {
        return callLogIds;
    }

    /**
     * The setter name differs from the getter: setIsCallLogIds fills callLogIds, which toXML
     * writes as calllog_ids.
     */
    public void setIsCallLogIds(String isCallLogIds) {
        this.callLogIds = isCallLogIds;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }


    public String getRemoveMessageUser() {
        return removeMessageUser;
    }

    public void setRemoveMessageUser(String removeMessageUser) {
        this.removeMessageUser = removeMessageUser;
    }

    public String getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(String messageIds) {
        this.messageIds = messageIds;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeletetype() {
        return deletetype;
    }

    public void setDeletetype(String deletetype) {
        this.deletetype = deletetype;
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        // This constructor half-opens clear_message with the xmlns from getNamespace, so the
        // attributes below land in its start tag.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute("remove_message_user", removeMessageUser);
        xml.attribute("message_ids", messageIds);
        // The last_msg_id attribute takes lastMessageId, the value set through setLastMessageId.
        xml.attribute("last_msg_id", lastMessageId);
        xml.attribute("type", type);
        // Attribute names here differ from field names (delete_type from deletetype, favourite
        // from isFavourite), so keep both in step when renaming.
        xml.attribute("delete_type", deletetype);
        xml.attribute("favourite", isFavourite);
        xml.attribute("calllog_ids", callLogIds);
        xml.attribute("status", status);
        // The element closes as empty, so the whole action travels in attributes such as type,
        // message_ids and status.
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        return "clear_message";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }
}
