/*
 * The seen receipt of a message (parsed by SeenProvider).
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * Identical in shape to the delivered element: one optional id, the same urn:xmpp:receipts
 * namespace, and only the element name seen to tell the two apart.
 */
public class ResponseIqSeen implements ExtensionElement {

    private String id;

    /**
     * With id m1, the output is an empty seen element with id=m1. A null id yields the element
     * with no attributes.
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.optAttribute("id", id);
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        return "seen";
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
}
