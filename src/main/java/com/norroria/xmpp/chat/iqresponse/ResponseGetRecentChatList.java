/*
 * Carries a list of Chat records as an IQ reply. The constructor turns the list into a JSON array
 * string with Gson, getIQChildElementBuilder puts that string in a result element under the query
 * child, and getRecentChats parses it back.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.xmpp.chat.models.Chat;

import java.util.ArrayList;
import java.util.List;

public class ResponseGetRecentChatList extends IQ {
    private final String recentChats;

    public ResponseGetRecentChatList(ArrayList<Chat> arrayList) {
        super("query", "jabber:iq:user_activities");
        java.lang.reflect.Type listType = new TypeToken<List<Chat>>() {
        }.getType();
        Gson gson = new Gson();
        recentChats = gson.toJson(arrayList, listType);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.element("result", recentChats);
        return xml;
    }

    public List<Chat> getRecentChats() {
        // The anonymous TypeToken keeps the List<Chat> element type, so Gson reads each array
        // entry as a Chat and not as a generic map.
        java.lang.reflect.Type listType = new TypeToken<List<Chat>>() {
        }.getType();
        List<Chat> recentChats;
        if (Type.error.equals(getType())) {
            recentChats = new ArrayList<>();
        } else {
            recentChats = new Gson().fromJson(this.recentChats, listType);
        }

        return recentChats;
    }

}
