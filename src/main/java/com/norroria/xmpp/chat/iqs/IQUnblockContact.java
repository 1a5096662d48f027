/*
 * Builds a set IQ whose child is an unblock element in the urn:xmpp:blocking namespace. That
 * element holds a single item naming the JID to unblock.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQUnblockContact extends IQ {

    private String jID;

    public IQUnblockContact(String jID) {
        super("unblock", "urn:xmpp:blocking");
        this.jID = jID;
        setType(Type.set);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Closes the unblock start tag first so that the item element is nested inside it, giving
        // <item jid="..."></item>.
        xml.rightAngleBracket();
        xml.halfOpenElement("item");
        xml.attribute("jid", jID);
        xml.rightAngleBracket();
        xml.closeElement("item");
        return xml;
    }
}
