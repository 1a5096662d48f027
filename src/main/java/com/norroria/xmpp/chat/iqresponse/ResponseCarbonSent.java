/*
 * Wraps a forwarded stanza in a sent element of the urn:xmpp:carbons:2 namespace, with the
 * Forwarded object as its only child.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;
import com.norroria.shadow.xmpp.smackx.forward.packet.Forwarded;

public class ResponseCarbonSent implements ExtensionElement {
    private Forwarded fwd;

    public Forwarded getForwarded(){
        return fwd;
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // optElement appends the child only when fwd is not null, so an unset fwd yields an empty
        // <sent ...></sent> pair.
        xml.optElement(fwd);
        xml.closeElement(this);
        return xml;
    }

    public void setForwarded(Forwarded fwdMessage){
        this.fwd = fwdMessage;
    }

    @Override
    public String getElementName() {
        return "sent";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:carbons:2";
    }
}
