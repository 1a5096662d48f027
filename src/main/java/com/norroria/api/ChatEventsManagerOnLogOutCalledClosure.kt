package com.norroria.api

class ChatEventsManagerOnLogOutCalledClosure (
    private val socketIds: List<String>
):()-> Unit {

    override fun invoke() {
        ChatEventsManager.onWebLogout(socketIds)
    }
}
