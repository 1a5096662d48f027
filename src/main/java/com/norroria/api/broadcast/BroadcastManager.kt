/*
 * Forwards each broadcast-list operation to FlyXMPP.getXMPPController() inside its own
 * fire-and-forget coroutine on GlobalScope, so every method returns at once with no result and
 * failures only reach the shared handler.
 */
package com.norroria.api.broadcast

import com.norroria.xmpp.FlyXMPP
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object BroadcastManager {

    /**
     * Prints the stack trace and swallows the error, so a failing controller call neither crashes
     * the app nor reaches the caller.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, t ->
        println("Coroutine Exception BroadcastManager :  ${t.stackTraceToString()}")
    }

    fun getBroadcasts() {
        // Coroutines launched separately have no set order, so back-to-back calls, such as create
        // then delete, may run out of order.
        GlobalScope.launch(exceptionHandler) {
            FlyXMPP.getXMPPController().getBroadcasts()
        }
    }

    /**
     * Nulls pass through unchecked to the controller.
     */
    fun createBroadcast(
        broadcastJid: String?,
        broadcastName: String?,
        users: List<String>?
    ) {
        GlobalScope.launch(exceptionHandler) {
            FlyXMPP.getXMPPController().createBroadcast(broadcastJid, broadcastName, users)
        }
    }

    fun addUsersToBroadCast(
        broadcastJid: String?,
        usersList: List<String>?
    ) {
        GlobalScope.launch(exceptionHandler) {
            FlyXMPP.getXMPPController().addBroadcastUsers(broadcastJid, usersList)
        }
    }

    fun removeParticipantFromBroadcast(
        broadcastJid: String,
        usersList: List<String>
    ) {
        GlobalScope.launch(exceptionHandler) {
            FlyXMPP.getXMPPController().removeBroadcastUsers(broadcastJid, usersList)
        }
    }

    fun updateBroadcastName(
        broadcastJid: String,
        broadcastName: String
    ) {
        GlobalScope.launch(exceptionHandler) {
            FlyXMPP.getXMPPController().updateBroadcastName(broadcastJid, broadcastName)
        }
    }

    fun deleteBroadcast(broadcastJid: String?) {
        GlobalScope.launch(exceptionHandler) {
            FlyXMPP.getXMPPController().deleteBroadcast(broadcastJid)
        }
    }

}
