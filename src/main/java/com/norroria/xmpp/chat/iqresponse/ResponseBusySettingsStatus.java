/*
 * Holds a busy-settings status and a busy message as a user_activities query IQ. Both values are
 * given to the constructor and read back through the getters.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class ResponseBusySettingsStatus extends IQ {
    private String busySettingsStatus;
    private String busyMessage;

    public String getBusyMessage() {
        return busyMessage;
    }

    public void setBusyMessage(String busyMessage) {
        this.busyMessage = busyMessage;
    }

    public String getBusySettingsStatus() {
        return busySettingsStatus;
    }

    public void setBusySettingsStatus(String busySettingsStatus) {
        this.busySettingsStatus = busySettingsStatus;
    }

    public ResponseBusySettingsStatus(String busySettingsStatus, String busyMessage) {
        super("query", "jabber:iq:user_activities");
        this.busySettingsStatus = busySettingsStatus;
        this.busyMessage = busyMessage;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // In Smack a null builder means the IQ carries no child element, so neither value appears
        // in the serialized stanza.
        return null;
    }
}
