/*
 * Abstract IQ base that only passes the child element's name and namespace up to IQ. Its helper
 * addSubscription writes an empty subscribe element with a node attribute into a subclass's child
 * builder.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;

public abstract class IQSubscribe extends IQ {
    protected IQSubscribe(String childElementName, String childElementNamespace) {
        super(childElementName, childElementNamespace);
    }

    protected void addSubscription(IQ.IQChildElementXmlStringBuilder xml, String subscription) {
        // Must be called after the query's start tag is closed, so that the subscribe element
        // lands inside it as <subscribe node="..."></subscribe>.
        XmlStringBuilder subscribe = xml.halfOpenElement("subscribe");
        subscribe.attribute("node",subscription);
        subscribe.rightAngleBracket();
        subscribe.closeElement("subscribe");
    }
}
