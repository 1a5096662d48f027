/*
 * Packs a list of RecentChatProfiles into an IQ reply. The constructor stores the list as a Gson
 * JSON array, the builder writes it inside a result element, and getRecentChatProfiles parses it
 * back.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.xmpp.chat.models.RecentChatProfiles;

import java.util.ArrayList;
import java.util.List;

public class ResponseQueryVCardProfiles extends IQ {
    private final String resultString;
    /**
     * Written as the type attribute of the query child. It is separate from the IQ's own type,
     * returned by getType(), which is what the error check reads.
     */
    private final String type;

    public ResponseQueryVCardProfiles(ArrayList<RecentChatProfiles> arrayList,String type) {
        super("query", "jabber:iq:user_activities");
        java.lang.reflect.Type listType = new TypeToken<List<RecentChatProfiles>>() {
        }.getType();
        Gson gson = new Gson();
        resultString = gson.toJson(arrayList, listType);
        this.type = type;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {

        xml.attribute("type", type);
        xml.rightAngleBracket();
        xml.element("result", resultString);
        return xml;
    }

    public List<RecentChatProfiles> getRecentChatProfiles() {
        java.lang.reflect.Type listType = new TypeToken<List<RecentChatProfiles>>(){}.getType();
        List<RecentChatProfiles> results;
        // An error IQ gives an empty list, and the JSON is not parsed.
        if (Type.error.equals(getType())){
            results = new ArrayList<>();
        }else{
            results = new Gson().fromJson(resultString, listType);
        }

        return results;
    }

}
