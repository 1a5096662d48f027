/*
 * Listener for group lifecycle, membership, admin and profile events, each keyed by group JID.
 * None of its fourteen methods has a default body, so every one must be implemented.
 */
package com.norroria.api.chat

import com.norroria.api.models.ChatMessage

interface GroupEventsListener {

    fun onDeleteGroup(groupJid: String)

    fun onGroupDeletedLocally(groupJid: String)

    fun onLeftFromGroup(groupJid: String, leftUserJid: String)

    fun onNewGroupCreated(groupJid: String)

    /**
     * In the membership and admin events, the last JID is the member who performed the action.
     */
    fun onNewMemberAddedToGroup(
        groupJid: String,
        newMemberJid: String,
        addedByMemberJid: String
    )


    fun onMemberMadeAsAdmin(
        groupJid: String,
        newAdminMemberJid: String,
        madeByMemberJid: String
    )

    fun onMemberRemovedFromGroup(
        groupJid: String,
        removedMemberJid: String,
        removedByMemberJid: String
    )

    fun onRevokedAdminAccess(
        groupJid: String,
        revokedAdminMemberJid: String,
        revokedByMemberJid: String
    )

    fun onFetchingGroupMembersCompleted(groupJid: String)

    fun onGroupProfileUpdated(groupJid: String)

    fun onGroupProfileFetched(groupJid: String)

    /**
     * Reports only a count of groups, not the groups themselves.
     */
    fun onFetchingGroupListCompleted(noOfGroups: Int)
    fun onSuperAdminDeleteGroup(groupJid: String, groupName: String)

    fun onGroupNotificationMessage(message: ChatMessage)
}
