/*
 * Builds a get IQ in the jabber:iq:mixgroupchat namespace, addressed to the bare JID passed in,
 * whose query element carries only status="get_group_id" and no content.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQGetGroups extends IQSubscribe {

    public IQGetGroups(String jID) {
        super("query", "jabber:iq:mixgroupchat");
        try {
            // If jID does not parse as a bare JID, the exception is printed and the IQ is left
            // with no explicit recipient.
            setTo(JidCreate.entityBareFrom(jID));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        setType(Type.get);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "get_group_id");
        xml.rightAngleBracket();
        return xml;
    }

}
