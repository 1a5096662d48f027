/*
 * The delivered receipt of a message (parsed by DeliveredProvider).
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * Smack tells extensions apart by element name together with namespace. The namespace here is the
 * same one used by the seen and acknowledge elements, so the element name delivered is the only
 * thing that marks this one.
 */
public class ResponseIqDelivered implements ExtensionElement {

    private String id;

    /**
     * With id m1, the output is an empty delivered element carrying id=m1. An unset id gives a
     * bare delivered element with no attributes.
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
        return "delivered";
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
