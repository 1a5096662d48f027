/*
 * Builds a set IQ in jabber:iq:user_activities with status="user_logout" and the socket id to end.
 * It logs the built child XML at debug level.
 */
package com.norroria.xmpp.chat.iqs;

import android.util.Log;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQWebLogout extends IQ {

    private String socketId;

    public IQWebLogout(String socketId) {
        super("query", "jabber:iq:user_activities");
        this.socketId = socketId;
        setType(Type.set);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "user_logout");
        xml.attribute("socket_id", socketId);
        xml.rightAngleBracket();
        // The log shows only what has been built so far, which is the query start tag with its
        // attributes, since the element is not yet closed.
        Log.d("zszs", "IQChildElementXmlStringBuilder -> xml = " + xml);
        return xml;
    }
}
