/*
 * Builds a set IQ in jabber:iq:user_activities with status="hide_lastseen" and a caller-supplied
 * mode attribute.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class LastSeenIQ extends IQ {

    /**
     * Nothing in this class reassigns this field, so mode is the only attribute that varies
     * between instances.
     */
    private String status = "hide_lastseen";
    private String mode;

    public LastSeenIQ(String mode) {
        super("query", "jabber:iq:user_activities");
        this.mode = mode;
        setType(Type.set);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", status);
        xml.attribute("mode", this.mode);
        xml.rightAngleBracket();
        return xml;
    }
}
