/*
 * Builds a set IQ in user_activities with status clear_message. It copies the five constructor
 * arguments into attributes and adds a fixed type of clear_message.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQClearMessage extends IQ {
    private String jid,chatType,favourite,deleteType,last_msg_id;

    public IQClearMessage(String jid, String chatType, String favourite, String deleteType, String last_msg_id) {
        super("query", "jabber:iq:user_activities");
        setType(Type.set);
        this.jid=jid;
        this.chatType=chatType;
        this.favourite=favourite;
        this.deleteType=deleteType;
        this.last_msg_id=last_msg_id;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // The jid argument is sent as remove_user, while chatType, deleteType and last_msg_id map
        // to chat_type, delete_type and last_msg_id.
        xml.attribute("remove_user", jid);
        xml.attribute("chat_type",chatType);
        xml.attribute("favourite", favourite);
        xml.attribute("status", "clear_message");
        xml.attribute("delete_type",deleteType);
        xml.attribute("last_msg_id", last_msg_id);
        xml.attribute("type", "clear_message");
        xml.rightAngleBracket();
        return xml;
    }
}
