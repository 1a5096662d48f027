/*
 * An archive/unarchive notice of a chat (parsed by ArchiveUnArchiveProvider).
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * Serializes back to XML as a single empty element. Each field starts null and is written only
 * once set, because optAttribute skips null values.
 */
public class ResponseArchiveUnArchive implements ExtensionElement {

    private String userJid;
    private String status;
    private String type;

    /**
     * Opens the element from getElementName and getNamespace, then adds attributes in a fixed
     * order. Attribute names differ from field names: userJid goes out as to_user and status as
     * archive_status. With only userJid set to a@b, the result is an empty archive element in
     * urn:xmpp:receipts that carries just to_user=a@b.
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.optAttribute("to_user", userJid);
        xml.optAttribute("archive_status", status);
        xml.optAttribute("type", type);
        xml.closeEmptyElement();
        return xml;
    }

    @Override
    public String getElementName() {
        return "archive";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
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
