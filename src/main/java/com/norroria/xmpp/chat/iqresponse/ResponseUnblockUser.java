/*
 * Replies to an unblock request with an unblock child in urn:xmpp:blocking, and keeps the JID list
 * for getBlockedUsersJid.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import java.util.List;

public class ResponseUnblockUser extends IQ {
    private List<String> blockedJids;

    public ResponseUnblockUser(List<String> list) {
        super("unblock", "urn:xmpp:blocking");
        this.blockedJids = list;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        // String.valueOf gives the list's toString form, such as [a@x, b@y] for an ArrayList, or
        // the text null for a null list.
        xml.element("result", String.valueOf(blockedJids));
        return xml;
    }

    public List<String> getBlockedUsersJid() {
        return blockedJids;
    }
}
