/*
 * Stanza filter that accepts only block-user and unblock-user response stanzas, so one listener
 * can handle both outcomes.
 */
package com.norroria.xmpp.chat.iqfilter;

import com.norroria.shadow.xmpp.smack.filter.StanzaFilter;
import com.norroria.shadow.xmpp.smack.packet.Stanza;
import com.norroria.xmpp.chat.iqresponse.ResponseBlockUser;
import com.norroria.xmpp.chat.iqresponse.ResponseUnblockUser;

public class BlockContactListener implements StanzaFilter {
    @Override
    public boolean accept(Stanza stanza) {
        // instanceof is false for null, so a null stanza is rejected.
        if (stanza instanceof ResponseBlockUser ||stanza instanceof ResponseUnblockUser){
            return true;
        }
        return false;
    }
}
