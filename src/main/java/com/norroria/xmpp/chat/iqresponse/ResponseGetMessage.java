/*
 * Wraps a GetMessageModel in an IQ reply whose query child, in jabber:iq:user_activities, holds
 * the model as JSON text inside a result element. The constructor serializes the model once with
 * Gson, getIQChildElementBuilder writes that string, and getMessageModel parses the same string
 * back.
 */
package com.norroria.xmpp.chat.iqresponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norroria.shadow.xmpp.smack.packet.IQ;
import com.norroria.xmpp.chat.models.GetMessageModel;

public class ResponseGetMessage extends IQ {
    private final String getMessage;

    public ResponseGetMessage(GetMessageModel model) {
        super("query", "jabber:iq:user_activities");
        java.lang.reflect.Type listType = new TypeToken<GetMessageModel>() {
        }.getType();
        Gson gson = new Gson();
        getMessage = gson.toJson(model, listType);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        xml.element("result", getMessage);
        return xml;
    }

    public GetMessageModel getMessageModel() {
        java.lang.reflect.Type listType = new TypeToken<GetMessageModel>() {
        }.getType();
        GetMessageModel model;
        // An IQ of type error gives a new empty model, and the stored JSON is not parsed.
        if (Type.error.equals(getType())) {
            model = new GetMessageModel();
        } else {
            model = new Gson().fromJson(getMessage, listType);
        }

        return model;
    }

}
