/*
 * Read-only value grouping a channel's jid, integer modes, history, status, description, features
 * and invite URI.
 */
package com.norroria.flydatabase.model

data class ChannelDetails(
    val jid: String?,
    val accessMode: Int,
    val messageMode: Int,
    val history: Int,
    val description: String?,
    val customFeatures: String?,
    val channelStatus: Int,
    val inviteUri: String?
)
