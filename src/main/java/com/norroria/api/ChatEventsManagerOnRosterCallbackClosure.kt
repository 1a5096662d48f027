package com.norroria.api

// Notifies that the users' profiles have been fetched
object ChatEventsManagerOnRosterCallbackClosure: () -> Unit {
    override fun invoke() {
        ChatEventsManager.profileEventsListener?.usersProfilesFetched()
    }
}
