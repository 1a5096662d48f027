/*
 * A channel status notice (parsed by ChannelStatusProvider).
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * Holds three optional text fields, which toXML writes out as attributes of one empty element.
 */
public class ResponseChannelStatus implements ExtensionElement {

    private String channelId;
    private String type;
    private String channelStatus;

    /**
     * Attributes are written in the order channel_id, type, action. The channelStatus field is the
     * value written under action, so code reading it back must look for action. For channelId c1
     * and channelStatus x with type unset, the output is an empty channel_status element in
     * urn:xmpp:receipts with channel_id=c1 and action=x, and no type.
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.optAttribute("channel_id", channelId);
        xml.optAttribute("type", type);
        xml.optAttribute("action", channelStatus);
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        return "channel_status";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }
}
