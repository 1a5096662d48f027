/*
 * Builds a set IQ in user_activities of type calllog that carries a status and one string of call
 * log ids for a user.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQDeleteCallLog extends IQ {
    private String calllogids,status,toUser;

    public IQDeleteCallLog(String calllogids,String status,String toUser) {
        super("query", "jabber:iq:user_activities");
        setType(Type.set);
        this.calllogids =calllogids;
        this.status =status;
        this.toUser = toUser;
        try {
            // toUser is both the recipient and the to_user attribute. If it fails to parse, the
            // trace is printed and the attribute is still sent.
            setTo(JidCreate.entityBareFrom(toUser));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("type", "calllog");
        xml.attribute("status", status);
        xml.attribute("calllog_ids", calllogids);
        xml.attribute("to_user", toUser);
        xml.rightAngleBracket();
        return xml;
    }
}
