/*
 * Builds a get IQ in user_activities with status user_settings and no other attributes, the read
 * side of IQArchivedSettings.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQArchivedSettingsStatus extends IQ {

    public IQArchivedSettingsStatus() {
        super("query", "jabber:iq:user_activities");
        setType(Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "user_settings");
        xml.rightAngleBracket();
        return xml;
    }
}
