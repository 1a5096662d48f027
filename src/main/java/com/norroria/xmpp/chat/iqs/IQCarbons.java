/*
 * Message carbons IQs: Enable asks the server to copy the user's messages to all the user's
 * sessions.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQCarbons {

    public static class Enable extends IQ {

        public Enable() {
            super("enable", "urn:xmpp:carbons:2");
            setType(Type.set);
        }

        @Override
        protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
            xml.setEmptyElement();
            return xml;
        }
    }
}
