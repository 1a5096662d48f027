/*
 * Builds a set IQ to the MIX service that creates a group from a CreateGroupModel. It lists the
 * members, sends the name as nick, and adds a vcard-temp profile with the name again and the
 * image.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.flycommons.Prefs;
import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.xmpp.chat.models.CreateGroupModel;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQCreateGroupNew extends IQ {

    CreateGroupModel createGroupModel;

    public IQCreateGroupNew(CreateGroupModel createGroupModel) {
        super("query", "jabber:iq:mixgroupchat");
        try {
            // The recipient is "mix." prefixed to the stored xmppDomain preference, so a stored
            // value of host targets mix.host.
            setTo(JidCreate.from("mix."+Prefs.getString("xmppDomain")));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        setType(IQ.Type.set);
        // Only the reference is kept. The model's getters run when the IQ is serialized, so
        // changes made after construction appear in the output.
        this.createGroupModel = createGroupModel;
    }
    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "create_group");
        xml.attribute("group_id", createGroupModel.getGroupId());
        xml.rightAngleBracket();

        xml.openElement("participants");
        for (String user : createGroupModel.getGroupMembers()) {
            xml.element("participant", user);
        }
        xml.closeElement("participants");
        xml.element("nick", createGroupModel.getGroupName());

        xml.openElement("profile");
        xml.halfOpenElement("vCard");
        xml.attribute("xmlns", "vcard-temp");
        xml.rightAngleBracket();
        xml.element("nickName", createGroupModel.getGroupName());
        xml.element("image", createGroupModel.getGroupProfileImage());
        xml.closeElement("vCard");
        xml.closeElement("profile");

        return xml;
    }
}
