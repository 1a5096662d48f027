/*
 * Builds a set IQ in jabber:iq:mixgroupchat, addressed to a group's bare JID, that reports an
 * action on a message. The action is given by the status attribute and the message by msgid.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQGroupComposing extends IQSubscribe {
    private String status;
    private String msgid;

    public IQGroupComposing(final String jID, final String status, final String messageId) {
        super("query", "jabber:iq:mixgroupchat");
        this.status = status;
        this.msgid = messageId;
        try {
            // An unparsable jID is printed and swallowed, leaving the IQ with no explicit
            // recipient.
            setTo(JidCreate.entityBareFrom(jID));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        setType(Type.set);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", this.status);
        // Only status "recall" adds chat_type="normal"; any other status sends just status and
        // msgid. A null status makes equals throw here.
        if (status.equals("recall")){
            xml.attribute("chat_type", "normal");
        }
        xml.attribute("msgid", this.msgid);
        xml.rightAngleBracket();
        return xml;
    }
}
