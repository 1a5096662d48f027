/*
 * Builds a set IQ in user_fav with status set_favourite_message that marks one message by id in
 * the chat with toUser. IQGetFavouriteMessages reads from the same namespace.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQFavouriteMessage extends IQ {

    private final String messageId , toUser;

    public IQFavouriteMessage(String messageId,String toUser) {
        super("query", "jabber:iq:user_fav");
        this.setType(Type.set);
        this.messageId = messageId;
        this.toUser = toUser;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "set_favourite_message");
        xml.attribute("message_id", messageId);
        xml.attribute("to_user", toUser);
        xml.rightAngleBracket();
        return xml;
    }
}
