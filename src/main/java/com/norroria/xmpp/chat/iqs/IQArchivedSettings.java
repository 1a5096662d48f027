/*
 * Builds a set IQ in user_activities with status user_settings and archivedStatus as the archive
 * attribute. IQArchivedSettingsStatus sends the same status as a get without that attribute.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQArchivedSettings extends IQ {

    private final String status;

    public IQArchivedSettings(String archivedStatus) {
        super("query", "jabber:iq:user_activities");
        setType(Type.set);
        status = archivedStatus;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "user_settings");
        xml.attribute("archive", status);
        xml.rightAngleBracket();
        return xml;
    }
}
