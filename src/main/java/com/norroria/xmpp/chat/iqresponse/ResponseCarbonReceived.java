/*
 * Wraps a forwarded stanza in a received element of the urn:xmpp:carbons:2 namespace, serializing
 * the Forwarded object as its only child.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;
import com.norroria.shadow.xmpp.smackx.forward.packet.Forwarded;

public class ResponseCarbonReceived implements ExtensionElement {
    private Forwarded fwd;

    public Forwarded getForwarded() {
        return fwd;
    }

    public void setForwarded(Forwarded fwd) {
        this.fwd = fwd;
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        // This constructor opens the element with the name and namespace from getElementName and
        // getNamespace.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // fwd is dereferenced directly, so setForwarded must be called before toXML.
        xml.append(fwd.toXML(xmlEnvironment));
        xml.closeElement(this);
        return xml;

    }

    @Override
    public String getElementName() {
        return "received";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:carbons:2";
    }
}
