/*
 * An edit received for a message that isn't stored locally: the edited message and its body,
 * kept while the original message is fetched from the server.
 */
package com.norroria.xmpp.chat.models;

import com.norroria.flydatabase.model.Message;

public class ReceivedEditedData {

    private final Message messageModel;
    private final String body;

    public ReceivedEditedData(Message messageModel, String body) {
        this.messageModel = messageModel;
        this.body = body;
    }

    public Message getMessageModel() {
        return messageModel;
    }

    public String getBody() {
        return body;
    }
}
