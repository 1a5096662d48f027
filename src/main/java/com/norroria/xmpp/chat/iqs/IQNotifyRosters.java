/*
 * Builds a set IQ in jabber:iq:user_activities with status="register_update", naming the target
 * user in the to_user attribute.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.flycommons.FlyUtils;
import com.norroria.shadow.xmpp.smack.packet.IQ;

public class IQNotifyRosters extends IQ {
    private String toUser;

    public IQNotifyRosters(String toUser) {
        super("query", "jabber:iq:user_activities");
        setType(Type.set);
        // The builder writes this value as to_user, after it has passed through
        // FlyUtils.returnEmptyStringIfNull.
        this.toUser = FlyUtils.returnEmptyStringIfNull(toUser);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "register_update");
        xml.attribute("to_user", toUser);
        xml.rightAngleBracket();
        return xml;
    }

}
