/*
 * Builds a set IQ in jabber:iq:user_activities with status="set_web_password", carrying the given
 * value in the password attribute.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQWebPassword extends IQ {

    private String webPassword;

    public IQWebPassword(String webPassword) {
        super("query", "jabber:iq:user_activities");
        setType(Type.set);
        this.webPassword = webPassword;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // The value is written as given, and a null is passed straight to the builder.
        xml.attribute("password", webPassword);
        xml.attribute("status", "set_web_password");
        xml.rightAngleBracket();
        return xml;
    }
}
