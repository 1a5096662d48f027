/*
 * Carries a list of Broadcast objects as a broadcast extension in jabber:iq:mod_broadcast. Gson
 * serializes the whole list to JSON, and that JSON becomes the element's text.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norroria.shadow.xmpp.smack.packet.ExtensionElement;
import com.norroria.shadow.xmpp.smack.packet.XmlEnvironment;
import com.norroria.shadow.xmpp.smack.util.XmlStringBuilder;
import com.norroria.xmpp.chat.models.Broadcast;

import java.lang.reflect.Type;
import java.util.List;

public class ResponseBroadcasts implements ExtensionElement {

    private List<Broadcast> broadcasts;

    public void setBroadcasts(List<Broadcast> broadcasts) {
        this.broadcasts = broadcasts;
    }

    public List<Broadcast> getBroadcasts() {
        return broadcasts;
    }

    @Override
    public CharSequence toXML(XmlEnvironment xmlEnvironment) {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("broadcast");
        xml.xmlnsAttribute("jabber:iq:mod_broadcast");
        xml.rightAngleBracket();

        // The anonymous TypeToken subclass keeps the generic List<Broadcast> type, so Gson
        // serializes against that declared type.
        Type listType = new TypeToken<List<Broadcast>>() {
        }.getType();
        // append adds the JSON as-is between the tags; a null list becomes the text null.
        xml.append(new Gson().toJson(broadcasts, listType));
        xml.closeElement("broadcast");

        return xml;
    }

    @Override
    public String getElementName() {
        return "broadcast";
    }

    @Override
    public String getNamespace() {
        return "jabber:iq:mod_broadcast";
    }
}
