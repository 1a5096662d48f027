/*
 * Builds a set IQ in user_activities with status update_user_busy. The status argument goes out as
 * busy_status and the message as busy_message, so neither overwrites the fixed status attribute.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQBusySettings extends IQ {

    private final String status,busyMessage;

    public IQBusySettings(String status,String busyMessage) {
        super("query", "jabber:iq:user_activities");
        setType(Type.set);
        this.status = status;
        this.busyMessage=busyMessage;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "update_user_busy");
        xml.attribute("busy_message", busyMessage);
        xml.attribute("busy_status", status);
        xml.rightAngleBracket();
        return xml;
    }
}
