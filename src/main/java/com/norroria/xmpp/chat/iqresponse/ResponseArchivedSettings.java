/*
 * A change of the archive setting (parsed by ArchivedSettingsProvider).
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * Carries two optional text values, status and type, with no checks on what they hold.
 */
public class ResponseArchivedSettings implements ExtensionElement {

    private String status;
    private String type;

    /**
     * Writes an empty user_settings element. The status field appears under the archive attribute,
     * not under status, and any null field is left out. With only type set to x, the element
     * carries type=x and nothing else.
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.optAttribute("archive", status);
        xml.optAttribute("type", type);
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        return "user_settings";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
