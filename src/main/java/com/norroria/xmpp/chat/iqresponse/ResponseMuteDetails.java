package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * This is Extension class which used to create self defined tag which can use as child of main packet.
 * It contains name of Tag, xml name space and the attributes which used in the tag.
 */

public class ResponseMuteDetails implements ExtensionElement {

    private String muteSettings;

    private String muteAction;

    private String userIds;

    public ResponseMuteDetails() {
    }

    /**
     * Showing the XML String format of Custom Tag.
     *
     * @return XmlStringBuilder
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("mute");
        xml.attribute("xmlns", "urn:xmpp:receipts");
        xml.attribute("mute_setting", muteSettings);
        xml.attribute("action", muteAction);
        xml.attribute("user_list", userIds);
        xml.closeEmptyElement();
        return xml;
    }

    public String getMuteSettings() {
        return muteSettings;
    }

    public void setMuteSettings(String muteSettings) {
        this.muteSettings = muteSettings;
    }

    public String getMuteAction() {
        return muteAction;
    }

    public void setMuteAction(String muteAction) {
        this.muteAction = muteAction;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    /**
     * This will be returning the Element name of the Tag
     * @return String
     */
    @Override
    public String getElementName() {
        return "mute";
    }

    /**
     * Return the XML name space.
     * @return String
     */
    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }


}
