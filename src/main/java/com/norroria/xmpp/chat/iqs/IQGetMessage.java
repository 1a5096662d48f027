/*
 * Builds a get IQ in jabber:iq:user_activities that asks for one message by id. The query's status
 * is "reply_message", and the chat type and the id are passed as attributes.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQGetMessage extends IQ {
    private String messageId;
    private String chatType;

    public IQGetMessage(String chatType, String msgId) {
        super("query", "jabber:iq:user_activities");
        setType(Type.get);
        this.messageId = msgId;
        this.chatType = chatType;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("chat_type", chatType);
        xml.attribute("status", "reply_message");
        xml.attribute("message_id", messageId);
        // The same msgId fills both message_id and reply_id, so an id of "m1" yields
        // message_id="m1" reply_id="m1".
        xml.attribute("reply_id", messageId);
        xml.rightAngleBracket();
        return xml;
    }
}
