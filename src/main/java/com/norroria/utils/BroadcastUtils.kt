/*
 * Stores a broadcast list the server reports: a roster row of type "broadcast" that carries the
 * list's name, and each participant as a member ("n") of that jid in the group users table.
 */
package com.norroria.utils

import android.content.Context
import com.norroria.flycommons.models.Contact
import com.norroria.flydatabase.FlyDatabaseManager

object BroadcastUtils {

    fun insertBroadcast(context: Context, broadcastJid: String, broadcastName: String, participants: List<String>?) {
        val contact = Contact()
        contact.jid = broadcastJid
        contact.name = broadcastName
        contact.nickName = broadcastName
        FlyDatabaseManager.ROSTER.insertOrUpdateRoster(contact, "broadcast")
        participants?.forEach {
            FlyDatabaseManager.GROUP_USER.insertOrUpdateGroupUsers(broadcastJid, it, "n", null)
        }
    }
}
