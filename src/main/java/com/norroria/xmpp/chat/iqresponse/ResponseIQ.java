/*
 * Builds an IQ reply whose query child, in a namespace chosen by the caller, holds the mobile
 * number string in a result element.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.xmpp.chat.models.Broadcast;

import java.util.List;

public class ResponseIQ extends IQ {
    private String mobileNumbers;
    /**
     * Broadcasts are only held for callers through the setter and getter, and
     * getIQChildElementBuilder never writes them into the XML.
     */
    private List<Broadcast> broadcasts;

    public ResponseIQ(String mobileNos, String childElementNamespace) {
        super("query", childElementNamespace);
        this.mobileNumbers = mobileNos;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.element("result", mobileNumbers);
        return xml;
    }

    public String getResult() {
        return mobileNumbers;
    }

    public void setBroadcasts(List<Broadcast> broadcasts) {
        this.broadcasts = broadcasts;
    }

    public List<Broadcast> getBroadcasts() {
        return broadcasts;
    }
}
