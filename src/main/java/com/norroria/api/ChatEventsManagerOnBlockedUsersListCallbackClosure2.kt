/*
 * Clears the database DAO session before handing the blocked jids to the profile listener's
 * users-I-blocked callback.
 */
package com.norroria.api

import com.norroria.flydatabase.FlyDatabase

internal class ChatEventsManagerOnBlockedUsersListCallbackClosure2(private val blockedUsersJid: List<String>) : () -> Unit {
    override fun invoke() {
        FlyDatabase.getDaoSession().clear()
        ChatEventsManager.profileEventsListener?.usersIBlockedListFetched(blockedUsersJid)
    }
}
