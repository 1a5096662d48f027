/*
 * Replies with the server time as the text of a result element inside a jabber:iq:user_activities
 * query. The constructor also passes the value to a debug log under the TIME_OFFSET tag.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.packet.IQ;

public class ResponseIQSeverTime extends IQ {

    private String serverTime;

    public ResponseIQSeverTime(String serverTime) {
        super("query", "jabber:iq:user_activities");
        this.serverTime = serverTime;

        LogMessage.d("TIME_OFFSET", serverTime);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.element("result", serverTime);
        return xml;
    }

}
