/*
 * Wraps a list of archived chats in a query reply of the jabber:iq:user_activities namespace. The
 * whole list is sent as the text of a single result element.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.xmpp.chat.models.ArchivedChatsListModel;

import java.util.List;

public class ResponseArchivedChats extends IQ {

    private List<ArchivedChatsListModel> archivedChatList;

    public ResponseArchivedChats(List<ArchivedChatsListModel> archivedChatList) {
        super("query", "jabber:iq:user_activities");
        this.archivedChatList = archivedChatList;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        // String.valueOf writes the list's toString form, so a null list becomes the text null.
        // Otherwise the content depends on how ArchivedChatsListModel renders itself.
        xml.element("result", String.valueOf(archivedChatList));
        return xml;
    }

    public List<ArchivedChatsListModel> getArchivedChatList() {
        return archivedChatList;
    }

    public void setArchivedChatList(List<ArchivedChatsListModel> archivedChatList) {
        this.archivedChatList = archivedChatList;
    }

}
