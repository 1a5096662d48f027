/*
 * Builds a vcard-temp get IQ aimed at the bare JID given. Its vCard child is empty, so the request
 * only names whose profile is wanted.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQGetProfile extends IQ {

    public IQGetProfile(String jID) {
        super("vCard", "vcard-temp");
        setType(Type.get);
        try {
            setTo(JidCreate.entityBareFrom(jID));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Closing the start tag with nothing after it sends the vCard element with no fields.
        xml.rightAngleBracket();
        return xml;
    }
}
