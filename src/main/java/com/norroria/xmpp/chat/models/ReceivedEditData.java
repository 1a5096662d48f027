/*
 * Holds the edit being processed while its original message is fetched from the server.
 */
package com.norroria.xmpp.chat.models;

public class ReceivedEditData {

    public static ReceivedEditedData receivedEditedData;

    public static void setReceivedEditedData(ReceivedEditedData data) {
        receivedEditedData = data;
    }
}
