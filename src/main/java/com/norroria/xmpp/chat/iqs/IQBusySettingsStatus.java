/*
 * Builds a get IQ in user_activities with status get_busy_status and no other attributes, the read
 * side of IQBusySettings.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQBusySettingsStatus extends IQ {

    public IQBusySettingsStatus() {
        super("query", "jabber:iq:user_activities");
        setType(Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "get_busy_status");
        xml.rightAngleBracket();
        return xml;
    }
}
