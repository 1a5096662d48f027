/*
 * Builds a set IQ in user_activities with status delete_message and type chat. It names the
 * messages in one message_ids string and the chat through chat_type and to_user.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQDeleteMessages extends IQ {
    private String messageIds,chatType,toUser;

    public IQDeleteMessages(String messageIds,String chatType,String toUser) {
        super("query", "jabber:iq:user_activities");
        setType(Type.set);
        this.messageIds=messageIds;
        this.chatType=chatType;
        this.toUser=toUser;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // messageIds is written verbatim as one attribute; this class does no splitting or joining
        // of ids.
        xml.attribute("message_ids", messageIds);
        xml.attribute("chat_type",chatType);
        xml.attribute("type", "chat");
        xml.attribute("status", "delete_message");
        xml.attribute("to_user",toUser);
        xml.rightAngleBracket();
        return xml;
    }
}
