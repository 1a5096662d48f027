/*
 * Replies to a user_activities query in one of two modes set by type. With block_user it sends the
 * blocked JIDs, and with any other type it sends a server timestamp; each mode is filled by its
 * own constructor.
 */
package com.norroria.xmpp.chat.iqresponse;

import android.text.TextUtils;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import java.util.List;

public class ResponseBlockedList extends IQ {

    private List<String> blockedJids;
    private String type;
    private String serverTime;

    public ResponseBlockedList(List<String> blockeduserlist,String type) {
        super("query", "jabber:iq:user_activities");
        this.blockedJids = blockeduserlist;
        this.type = type;
    }

    public ResponseBlockedList(String timestamp,String type) {
        super("query", "jabber:iq:user_activities");
        this.serverTime = timestamp;
        this.type = type;
    }

    public String getServerTime() {
        return serverTime;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        String jidlist;
        xml.rightAngleBracket();
        // type must not be null and should match the constructor used, because each constructor
        // leaves the other mode's field null. The check ignores case, and e.g. [a@x, b@x] joins to
        // a@x,b@x.
        if (type.equalsIgnoreCase("block_user")) {
            jidlist =   TextUtils.join(",", blockedJids);
            xml.element("result", jidlist);
        }else {
            xml.element("result", serverTime);
        }
        return xml;
    }

    public List<String> getBlockedUsersJid() {
        return blockedJids;
    }
}
