/*
 * Un-favourites messages in the local database first, then sends the change to the server when the
 * XMPP connection is authenticated, passing a response-listener closure built around this object.
 * When offline it queues an offline action and reports success to the listener straight away. Any
 * exception is logged and reported as a failure, switched to the main dispatcher.
 */
package com.norroria.api

import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.xmpp.FlyXMPP
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChatManagerUnFavouriteAllFavouriteMessagesClosure(
    internal val listener: ChatActionListener
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            FlyDatabaseManager.MESSAGE.unFavouriteAllFavouriteMessages()
            if (FlyXMPP.isConnectedAndAuthenticated()) {
                FlyXMPP.getXMPPController().updateUnFavouriteAllMessage(
                    ChatManagerUnFavouriteAllFavouriteMessagesIqResponseListenerClosure1x1(this))
            } else {
                // Queued so the server is updated once the connection is back
                FlyDatabaseManager.OFFLINE_ACTION.insertOfflineUnStarAllMessage(
                    "com.contus.unfavouriteall.messages")
                listener.onResponse(true, "unfavourite all the messages success")
            }
        } catch (e: Exception) {
            LogMessage.e(e)
            e.printStackTrace()
            // Only the failure path switches to Main; the offline success call above runs on
            // whichever dispatcher invoked this closure.
            withContext(Dispatchers.Main) {
                listener.onResponse(false, e.localizedMessage)
            }
        }
    }
}
