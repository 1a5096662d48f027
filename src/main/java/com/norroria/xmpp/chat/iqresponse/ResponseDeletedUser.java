package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

/**
 * This is Extension class which used to create self defined tag which can use as child of main packet.
 * It contains name of Tag, xml name space and the attributes which used in the tag.
 */

public class ResponseDeletedUser implements ExtensionElement {

    private String user;

    public ResponseDeletedUser() {
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Showing the XML String format of Custom Tag.
     *
     * @return XmlStringBuilder
     */
    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute("user", user);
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
        return "user_deleted";
    }

    /**
     * Return the XML name space.
     *
     * @return String
     */
    @Override
    public String getNamespace() {
        return "jabber:iq:user_activities";
    }

}
