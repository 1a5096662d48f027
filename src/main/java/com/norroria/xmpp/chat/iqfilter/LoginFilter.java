/*
 * Stanza filter that passes only login response stanzas, so a listener registered with it receives
 * nothing else. A null stanza gives false.
 */
package com.norroria.xmpp.chat.iqfilter;

import com.norroria.shadow.xmpp.smack.filter.StanzaFilter;
import com.norroria.shadow.xmpp.smack.packet.Stanza;
import com.norroria.xmpp.chat.iqresponse.ResponseIQLogin;

public class LoginFilter implements StanzaFilter {
    @Override
    public boolean accept(Stanza stanza) {
        if (stanza instanceof ResponseIQLogin){
            return true;
        }
        return false;
    }
}
