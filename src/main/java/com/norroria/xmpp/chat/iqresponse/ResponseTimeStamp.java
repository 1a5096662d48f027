/*
 * The server time stamp of a message (parsed by TimeStampProvider).
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * Unlike the receipt elements, this one lives in urn:xmpp:messagetime. The time value is kept as
 * text and is never parsed here.
 */
public class ResponseTimeStamp implements ExtensionElement {

    private String timeStamp;

    /**
     * The timeStamp field is written under the time attribute. If it is null, the timestamp
     * element is written empty with no attributes at all.
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.optAttribute("time", timeStamp);
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        return "timestamp";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:messagetime";
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
