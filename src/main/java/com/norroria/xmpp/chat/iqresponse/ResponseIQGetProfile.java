/*
 * Sends a profile as an IQ reply with a vCard child in the vcard-temp namespace, holding the JSON
 * object's text in a result element, so the object must be non-null when the packet is written.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.norroria.shadow.xmpp.smack.packet.IQ;

import org.json.JSONObject;

public class ResponseIQGetProfile extends IQ {


    private JSONObject jsonObject;

    public ResponseIQGetProfile(JSONObject jsonObject) {
        super("vCard", "vcard-temp");
        this.jsonObject = jsonObject;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {

        xml.rightAngleBracket();
        xml.element("result", jsonObject.toString());
        return xml;
    }


}
