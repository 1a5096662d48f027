/*
 * Replies to a urn:xmpp:blocking block request with the given JID list, sent as the text of a
 * result child element.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import java.util.List;

public class ResponseBlockUser extends IQ {
    private static final String ROOT_ELEMENT = "block";
    private static final String ROOT_NAMESPACE = "urn:xmpp:blocking";

    private List<String> blockedJids;

    public ResponseBlockUser(List<String> blockeduserlist) {
        super(ROOT_ELEMENT,ROOT_NAMESPACE);
        this.blockedJids = blockeduserlist;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        // String.valueOf turns a null list into the text null rather than failing; otherwise the
        // list's toString form is written.
        xml.element("result", String.valueOf(blockedJids));
        return xml;
    }

    public List<String> getBlockedUsersJid() {
        return blockedJids;
    }
}
