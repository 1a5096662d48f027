package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

import java.util.List;

/**
 * This is Extension class which used to create self defined tag which can use as child of main packet.
 * It contains name of Tag, xml name space and the attributes which used in the tag.
 */

public class ResponseLogOut implements ExtensionElement {

    private List<String> socketIds;

    public List<String> getSocketIds() {
        return socketIds;
    }

    public void setSocketIds(List<String> socketIds) {
        this.socketIds = socketIds;
    }

    /**
     * Showing the XML String format of Custom Tag.
     *
     * @return XmlStringBuilder
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("recall");
        xml.attribute("xmlns", "urn:xmpp:receipts");

        if (socketIds != null && !socketIds.isEmpty()) {
            xml.attribute("socket_id", String.join(",", socketIds));
        }
        xml.closeEmptyElement();
        return xml;
    }

    /**
     * This will be returning the Element name of the Tag
     *
     * @return String
     */
    @Override
    public String getElementName() {
        return "logout";
    }

    /**
     * Return the XML name space.
     *
     * @return String
     */
    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }


}
