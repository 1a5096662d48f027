/*
 * Replies to a urn:xmpp:blocking unblock request for one user JID, carried as the text of a result
 * child element.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class ResponseCarbonUnblockUser extends IQ {
    private static final String ROOT_ELEMENT = "unblock";
    private static final String ROOT_NAMESPACE = "urn:xmpp:blocking";

    private String userJid;

    public ResponseCarbonUnblockUser(String userJid) {
        super(ROOT_ELEMENT, ROOT_NAMESPACE);
        this.userJid = userJid;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        // rightAngleBracket has ended the unblock start tag, so this nests inside it, e.g.
        // <unblock ...><result>a@x</result></unblock>.
        xml.element("result", userJid);
        return xml;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }
}
