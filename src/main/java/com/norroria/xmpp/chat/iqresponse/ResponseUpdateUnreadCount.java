package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * This is Extension class which used to create self defined tag which can use as child of main packet.
 * It contains name of Tag, xml name space and the attributes which used in the tag.
 */

public class ResponseUpdateUnreadCount implements ExtensionElement {

    private String type;

    private String jid;

    public ResponseUpdateUnreadCount() {
    }

    /**
     * Showing the XML String format of Custom Tag.
     *
     * @return XmlStringBuilder
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("update_unread_count");
        xml.attribute("xmlns", "urn:xmpp:receipts");
        xml.attribute("to_user", jid);
        xml.attribute("type", type);
        xml.closeEmptyElement();
        return xml;
    }

    /**
     * This will be returning the Element name of the Tag
     *
     * @return String
     */
    @Override
    public String getElementName() {
        return "update_unread_count";
    }

    /**
     * Return the XML name space.
     *
     * @return String
     */
    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
