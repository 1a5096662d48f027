/*
 * When invoked, passes the stored socket ids to ChatEventsManager.onWebLogout.
 */
package com.norroria.api

class ChatEventsManagerOnLogOutCalledClosure (
    private val socketIds: MutableList<String>
):()-> Unit {

    override fun invoke() {
        ChatEventsManager.onWebLogout(socketIds)
    }
}
