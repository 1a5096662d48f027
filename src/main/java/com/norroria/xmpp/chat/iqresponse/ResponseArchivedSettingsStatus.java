/*
 * Replies to a user_activities query with the archived-settings status string, placed as the text
 * of a result child element.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class ResponseArchivedSettingsStatus extends IQ {
    private String archivedSettingsStatus;

    public String getArchivedSettingsStatus() {
        return archivedSettingsStatus;
    }

    public void setArchivedSettingsStatus(String archivedSettingsStatus) {
        this.archivedSettingsStatus = archivedSettingsStatus;
    }

    public ResponseArchivedSettingsStatus(String archivedSettingsStatus) {
        super("query", "jabber:iq:user_activities");
        this.archivedSettingsStatus = archivedSettingsStatus;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // rightAngleBracket ends the query start tag so result nests inside it; e.g. status 1
        // gives <query ...><result>1</result></query>.
        xml.rightAngleBracket();
        xml.element("result", archivedSettingsStatus);
        return xml;
    }
}
