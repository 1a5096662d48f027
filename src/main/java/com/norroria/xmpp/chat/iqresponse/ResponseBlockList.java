/*
 * Sends a list of blocked JIDs inside a urn:xmpp:blocking blocklist reply, as the text of one
 * result element.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import java.util.List;

public class ResponseBlockList extends IQ {

    private List<String> blockedJids;

    public ResponseBlockList(List<String> blockeduserlist) {
        super("blocklist", "urn:xmpp:blocking");
        this.blockedJids = blockeduserlist;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        // The list's toString form is written, e.g. [a@x, b@x] for an ArrayList, and the list must
        // not be null here.
        xml.element("result", blockedJids.toString());
        return xml;
    }

    public List<String> getBlockedUsersJid() {
        return blockedJids;
    }
}
