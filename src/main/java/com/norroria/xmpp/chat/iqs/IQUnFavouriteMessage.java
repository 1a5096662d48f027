/*
 * Builds a set IQ in jabber:iq:user_fav with status="update_favourite_message", identifying one
 * message by message_id and the other party by to_user.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQUnFavouriteMessage extends IQ {

    private String messageId;
    private String toUser;

    public IQUnFavouriteMessage(String messageId, String toUser) {
        super("query", "jabber:iq:user_fav");
        setType(Type.set);
        this.messageId = messageId;
        this.toUser = toUser;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Both values are written exactly as they were passed to the constructor.
        xml.attribute("status", "update_favourite_message");
        xml.attribute("message_id", messageId);
        xml.attribute("to_user", toUser);
        xml.rightAngleBracket();
        return xml;
    }

}
