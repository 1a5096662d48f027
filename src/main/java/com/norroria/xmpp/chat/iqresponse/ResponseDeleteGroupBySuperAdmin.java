package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * This is Extension class which used to create self defined tag which can use as child of main packet.
 * It contains name of Tag, xml name space and the attributes which used in the tag.
 */

public class ResponseDeleteGroupBySuperAdmin implements ExtensionElement {

    String type;

    String deletedGroupId;

    private String vcardJson;

    public ResponseDeleteGroupBySuperAdmin() {
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVcardJson() {
        return vcardJson;
    }

    public void setVcardJson(String vcardJson) {
        this.vcardJson = vcardJson;
    }

    /**
     * Showing the XML String format of Custom Tag.
     *
     * @return XmlStringBuilder
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("groupdeleteservice");
        xml.attribute("xmlns", "urn:xmpp:receipts");
        xml.attribute("group_id", deletedGroupId);
        xml.attribute("type", type);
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
        return "groupdeleteservice";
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

    public String getDeletedGroupId() {
        return deletedGroupId;
    }

    public void setDeletedGroupId(String deletedGroupId) {
        this.deletedGroupId = deletedGroupId;
    }
}
