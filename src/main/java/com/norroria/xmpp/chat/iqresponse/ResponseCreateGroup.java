/*
 * Replies to a urn:xmpp:mix:core:0 create request with the new group's id. The id goes in the
 * channel attribute of an empty create element, e.g. <create ... channel='g1'/>.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class ResponseCreateGroup extends IQ {

    private String groupId;

    public ResponseCreateGroup(String groupId) {
        super("create", "urn:xmpp:mix:core:0");
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("channel", groupId);
        xml.setEmptyElement();
        return xml;
    }
}
