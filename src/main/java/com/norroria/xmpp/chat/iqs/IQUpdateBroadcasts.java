/*
 * Builds a set IQ in jabber:iq:mod_broadcast, addressed to a broadcast list's bare JID. The query
 * wraps one broadcast element that carries a status and, optionally, a name.
 */
package com.norroria.xmpp.chat.iqs;

import android.text.TextUtils;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQUpdateBroadcasts extends IQ {

    private String status, name;

    public IQUpdateBroadcasts(String jID, String status) {
        // Passes a null name, so the broadcast element from this constructor never carries a name
        // attribute.
        this(jID, status, null);
    }
    public IQUpdateBroadcasts(String jID, String status, String name) {
        super("query", "jabber:iq:mod_broadcast");
        this.status = status;
        this.name = name;
        try {
            // An unparsable jID is printed and swallowed, and the IQ then goes without an explicit
            // recipient.
            setTo(JidCreate.entityBareFrom(jID));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        setType(Type.set);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.halfOpenElement("broadcast");
        xml.attribute("status", this.status);
        // TextUtils.isEmpty is true for both null and "", so either one omits the name attribute.
        if (!TextUtils.isEmpty(name)){
            xml.attribute("name", name);
        }
        xml.rightAngleBracket();
        xml.closeElement("broadcast");
        return xml;
    }
}
