/*
 * Builds a set IQ in mod_broadcast, addressed to the from JID, with a broadcast element. That
 * element holds a status, an optional name and a users list with one broadcast_user per entry.
 */
package com.norroria.xmpp.chat.iqs;

import android.text.TextUtils;

import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

import java.util.List;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQBroadcast extends IQ {
    private String name;
    private String status;
    private List<String> users;

    public IQBroadcast(String from, String status, List<String> users) {
        // Passes a null name, so no name attribute is written.
        this(from,status,users,null);
    }

    public IQBroadcast(String from, String status, List<String> users,String name) {
        super("query", "jabber:iq:mod_broadcast");
        this.name = name;
        setType(Type.set);
        try {
            setTo(JidCreate.entityBareFrom(from));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        this.status = status;
        this.users = users;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Closes the attribute-free query start tag before the nested broadcast element opens.
        xml.rightAngleBracket();
        XmlStringBuilder xml1= xml.halfOpenElement("broadcast");
        // TextUtils.isEmpty is true for null or zero length, so name is written only when
        // non-empty.
        if (!TextUtils.isEmpty(name))
            xml1.attribute("name",name);
        xml1.attribute("status", status);
        xml.rightAngleBracket();
        xml.openElement("users");
        // A null users list throws NullPointerException here; an empty list gives an empty users
        // element.
        int size = users.size();
        for (int i = 0; i < size; i++) {
            addUser(xml, users.get(i));
        }
        xml.closeElement("users");
        xml.closeElement("broadcast");
        return xml;
    }

    private void addUser(IQChildElementXmlStringBuilder xml, String jid) {
        xml.element("broadcast_user", jid);

    }
}
