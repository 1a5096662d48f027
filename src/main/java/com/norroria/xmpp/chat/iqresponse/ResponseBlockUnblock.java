/*
 * Announces that a user was blocked or unblocked. It writes an empty userblocked element in
 * urn:xmpp:receipts, carrying the blocked user and the block type as attributes set through the
 * two setters.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public class ResponseBlockUnblock implements ExtensionElement {
    /**
     * Read and written through getBlockedUser and setBlockedUser.
     */
    private String blocketuser;
    private String blockType;

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder();
        // The element is half-opened by hand, so xmlns is written as an ordinary attribute and
        // must match getNamespace below.
        xml.halfOpenElement("userblocked");
        xml.attribute("xmlns", "urn:xmpp:receipts");
        xml.attribute("blocked_user", blocketuser);
        xml.attribute("type", blockType);
        xml.closeEmptyElement();
        return xml;
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getBlockedUser() {
        return blocketuser;
    }

    public void setBlockedUser(String blockedUser) {
        this.blocketuser = blockedUser;
    }

    @Override
    public String getElementName() {
        return "userblocked";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }
}
