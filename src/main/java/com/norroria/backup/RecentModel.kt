/*
 * A recent chat as written to and read from the backup file, with the roster details needed to
 * recreate the chat's user or group on restore.
 */
package com.norroria.backup

data class RecentModel(
    var jid: String,
    var messageId: String,
    var messageTime: String?,
    var unreadCount: Int,
    var isArchived: Boolean,
    var isMuted: Boolean,
    var isPinned: Boolean,
    var pinnedTime: String,
    var topicId: String,
    var metaData: String,
    var accessMode: Int,
    var messageMode: Int,
    var history: Int,
    var description: String,
    var customFeatures: String,
    var channelStatus: Int,
    var inviteUri: String
)
