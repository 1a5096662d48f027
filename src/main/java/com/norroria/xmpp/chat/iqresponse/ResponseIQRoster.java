/*
 * Returns a roster as an IQ reply in jabber:iq:roster, writing the JSON array string it is given
 * unchanged as the text of a result element.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class ResponseIQRoster extends IQ {
    private String jsonArray;

    public ResponseIQRoster(String jsonArray) {
        super("query", "jabber:iq:roster");
        this.jsonArray = jsonArray;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.element("result", jsonArray);
        return xml;
    }

}
