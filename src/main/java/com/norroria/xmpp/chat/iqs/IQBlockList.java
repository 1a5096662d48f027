/*
 * Asks the server for the list of users the user has blocked.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQBlockList extends IQ {

    public IQBlockList() {
        super("blocklist", "urn:xmpp:blocking");
        setType(Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.setEmptyElement();
        return xml;
    }
}
