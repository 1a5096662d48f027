/*
 * Builds a self-closing acknowledge element in the receipts namespace that carries a stanza id, a
 * recipient, a type and a time. Values are fixed at construction and are only read when toXML
 * writes them as attributes.
 */
package com.norroria.xmpp.chat;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class AcknowledgeExtension implements ExtensionElement {

     private String type;
     private String receiptStanzaId;
     private String toUser;
     private String time;

    /**
     * Arguments come in the order type, id, time, recipient, which differs from the attribute
     * order, so positional callers must follow this signature. A null id is stored as an empty
     * string.
     */
    public AcknowledgeExtension(String type, String receiptStanzaId, String time,String toUser) {
        this.type = type;
        this.receiptStanzaId = (receiptStanzaId==null)?"":receiptStanzaId;
        this.time = time;
        this.toUser = toUser;
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute("id", receiptStanzaId);
        xml.attribute("sent_to",toUser);
        xml.attribute("type", type);
        xml.attribute("time", time);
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
}
