/*
 * Group operation callbacks; every method has an empty default body, so implementers override only
 * the events they need.
 */
package com.norroria.api.chat

interface GroupEvents {
    fun onGroupParticipantsAdded(isError: Boolean, message: String, groupId: String) {}

    fun onGetGroupParticipants(isError: Boolean, groupId: String) {}

    fun onGroupUpdatedResponse(groupId: String){}

    fun onGroupUserRemoved(groupId: String){}

    fun onGroupNewUserAdded(groupId: String, userJid: String) {}
}
