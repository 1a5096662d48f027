/*
 * Builds a set IQ in jabber:iq:mixgroupchat that updates a group's profile, addressed to the bare
 * JID taken from the Profile. The query carries status="set_group_info" and wraps a profile
 * element. Inside that is a vcard-temp vCard element holding one child per non-empty Profile
 * field. Fields that are null or empty are left out entirely rather than sent blank, which differs
 * from IQUpdateVCard, where only null fields are skipped.
 */
package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.xmpp.chat.models.Profile;

import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class IQSetGroupInfo extends IQ {

    private Profile profile;

    /**
     * Profile must be non-null, because its JID is read at once; an unparsable JID is printed and
     * the IQ is then sent with no recipient.
     */
    public IQSetGroupInfo(Profile profile) {
        super("query", "jabber:iq:mixgroupchat");
        this.profile = profile;
        setType(Type.set);
        try {
            setTo(JidCreate.entityBareFrom(profile.getJid()));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("status", "set_group_info");
        xml.rightAngleBracket();
        // Nesting is query > profile > vCard, and each start tag is closed before its children are
        // added.
        xml.halfOpenElement("profile");
        xml.rightAngleBracket();
        xml.halfOpenElement("vCard");
        // Declares the vcard-temp namespace on the inner vCard, so its fields are not in the
        // query's namespace.
        xml.xmlnsAttribute("vcard-temp");
        xml.rightAngleBracket();
        // Only non-empty values are sent
        if (profile.getNickName() != null && !profile.getNickName().isEmpty()) {
            xml.element("nickName", profile.getNickName());
        }

        if (profile.getThumbImage() != null && !profile.getThumbImage().isEmpty()) {
            xml.element("thumbImage", profile.getThumbImage());
        }
        if (profile.getImage() != null && !profile.getImage().isEmpty()) {
            xml.element("image", profile.getImage());
        }

        if (profile.getGroupType() != null && !profile.getGroupType().isEmpty()) {
            xml.element("groupType", profile.getGroupType());
        }

        if (profile.getGroupLatitude() != null && !profile.getGroupLatitude().isEmpty()) {
            xml.element("groupLatitude", profile.getGroupLatitude());
        }
        if (profile.getGroupLongitude() != null && !profile.getGroupLongitude().isEmpty()) {
            xml.element("groupLongitude", profile.getGroupLongitude());
        }
        if (profile.getGroupCategory() != null && !profile.getGroupCategory().isEmpty()) {
            xml.element("groupCategory", profile.getGroupCategory());
        }

        // This element name uses an underscore, created_at, while the other fields use camel case.
        if (profile.getCreatedAt() != null && !profile.getCreatedAt().isEmpty()) {
            xml.element("created_at", profile.getCreatedAt());
        }

        // This status element lives inside the vCard, separate from the status="set_group_info"
        // attribute on the query.
        if (profile.getStatus() != null && !profile.getStatus().isEmpty()) {
            xml.element("status", profile.getStatus());
        }

        // Closes in reverse order of opening, vCard first and then profile, so the query element
        // stays well formed.
        xml.closeElement("vCard");
        xml.closeElement("profile");
        return xml;
    }
}
