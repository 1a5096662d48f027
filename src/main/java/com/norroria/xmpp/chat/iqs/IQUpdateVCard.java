package com.norroria.xmpp.chat.iqs;

import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.xmpp.chat.models.Profile;

/**
 * Builds a vcard-temp set IQ carrying the user's profile fields as children of vCard. No recipient
 * is set. Each field is written only when its getter returns non-null.
 */
public class IQUpdateVCard extends IQ {

    private Profile profile;

    public IQUpdateVCard(Profile profile) {
        super("vCard", "vcard-temp");
        this.profile = profile;
        setType(IQ.Type.set);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // The vCard start tag is closed first so that the field elements nest inside it.
        xml.rightAngleBracket();
        // Only null is checked here, so an empty string is still sent as an empty element, unlike
        // in IQSetGroupInfo.
        if (profile.getNickName() != null)
            xml.element("nickName", profile.getNickName());
        if (profile.getImage() != null)
            xml.element("image", profile.getImage());
        if (profile.getThumbImage()!= null)
            xml.element("thumbImage", profile.getThumbImage());
        if (profile.getName()!= null)
            xml.element("name", profile.getName());
        if (profile.getMobileNumber()!= null)
            xml.element("mobileNumber", profile.getMobileNumber());
        if (profile.getStatus()!= null)
            xml.element("status", profile.getStatus());
        if (profile.getEmail()!= null)
            xml.element("email", profile.getEmail());
        if (profile.getImagePrivacyFlag()!= null)
            xml.element("imagePrivacyFlag", profile.getImagePrivacyFlag());
        if (profile.getStatusPrivacyFlag()!= null)
            xml.element("statusPrivacyFlag", profile.getStatusPrivacyFlag());
        if (profile.getLastSeenPrivacyFlag()!= null)
            xml.element("lastSeenPrivacyFlag", profile.getLastSeenPrivacyFlag());
        // The getter is spelled getMobileNUmberPrivacyFlag, but the element is written as
        // mobileNumberPrivacyFlag.
        if (profile.getMobileNUmberPrivacyFlag()!= null)
            xml.element("mobileNumberPrivacyFlag", profile.getMobileNUmberPrivacyFlag());
        return xml;
    }
}
