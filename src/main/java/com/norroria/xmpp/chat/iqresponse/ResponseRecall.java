package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * This is Extension class which used to create self defined tag which can use as child of main packet.
 * It contains name of Tag, xml name space and the attributes which used in the tag.
 */

public class ResponseRecall implements ExtensionElement {

    private String messageId;

    private String chatType;

    public ResponseRecall() {
    }

    /**
     * Showing the XML String format of Custom Tag.
     *
     * @return XmlStringBuilder
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("recall");
        xml.attribute("xmlns", "urn:xmpp:receipts");
        xml.attribute("id", messageId);
        xml.attribute("chat_type", chatType);
        xml.closeEmptyElement();
        return xml;
    }

    /**
     * This will be returning the Element name of the Tag
     * @return String
     */
    @Override
    public String getElementName() {
        return "recall";
    }

    /**
     * Return the XML name space.
     * @return String
     */
    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }
}
