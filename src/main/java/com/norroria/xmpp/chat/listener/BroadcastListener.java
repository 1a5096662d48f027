/*
 * Callbacks that report the results of broadcast-list requests. Each one passes an isSuccess flag
 * with the ids it concerns, and the fetch callback also passes the list of Broadcast models.
 */
package com.norroria.xmpp.chat.listener;

import com.norroria.xmpp.chat.models.Broadcast;

import java.util.List;

public interface BroadcastListener {

    /**
     * On a fetch, list carries the Broadcast models, paired with isSuccess as in the other
     * callbacks.
     */
    public void onGetBroadcastResponse(boolean isSuccess, List<Broadcast> list);

    public void onCreateBroadcastResponse(boolean isSuccess, String broadcastName, String broadcastId);

    public void onBroadcastDeleteResponse(boolean isSuccess, String broadcastId, String createdBy);

    public void onBroadcastUsersAddResponse(boolean isSuccess, String broadcastId, String userJid);

    public void onBroadcastUsersRemoveResponse(boolean isSuccess, String broadcastId, String userJid);

    public void onBroadcastUpdateResponse(boolean isSuccess, String broadcastId, String broadcastImage);
    
}
