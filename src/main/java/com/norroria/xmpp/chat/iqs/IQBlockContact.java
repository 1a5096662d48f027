/*
 * Builds a set IQ in urn:xmpp:blocking with one item naming the JID to block.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQBlockContact extends IQ {
    private String userJid;

    public IQBlockContact(String to) {
        super("block", "urn:xmpp:blocking");
        userJid = to;
        setType(Type.set);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // The block element has no attributes of its own, so its start tag is closed before the
        // item child is written.
        xml.rightAngleBracket();
        xml.halfOpenElement("item");
        xml.attribute("jid", userJid);
        xml.rightAngleBracket();
        xml.closeElement("item");
        return xml;
    }
}
