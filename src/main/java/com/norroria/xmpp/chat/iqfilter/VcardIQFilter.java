/*
 * Stanza filter that passes only profile responses and logs the sender of each accepted one at
 * verbose level.
 */
package com.norroria.xmpp.chat.iqfilter;

import com.norroria.flycommons.LogMessage;
import com.norroria.shadow.xmpp.smack.filter.StanzaFilter;
import com.norroria.shadow.xmpp.smack.packet.Stanza;
import com.norroria.xmpp.chat.iqresponse.ResponseIQGetProfile;

public class VcardIQFilter implements StanzaFilter {
    @Override
    public boolean accept(Stanza stanza) {
        if (stanza instanceof ResponseIQGetProfile){
            // The log call sits inside accept, so it runs every time the filter matches a stanza.
            LogMessage.v("VcardIQFilter","called::ResponseIQGetProfile::"+stanza.getFrom());
            return true;
        }
        return false;
    }
}
