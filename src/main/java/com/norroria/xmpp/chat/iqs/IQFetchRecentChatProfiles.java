/*
 * Builds a get IQ in user_activities with status get_recentchat_profile. The date string goes out
 * unchanged as updated_at, with no formatting or parsing here.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQFetchRecentChatProfiles extends IQ {
    private String date;

    public IQFetchRecentChatProfiles(String date) {
        super("query", "jabber:iq:user_activities");
        setType(Type.get);
        this.date = date;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("updated_at", date);
        xml.attribute("status", "get_recentchat_profile");
        xml.rightAngleBracket();
        return xml;
    }
}
