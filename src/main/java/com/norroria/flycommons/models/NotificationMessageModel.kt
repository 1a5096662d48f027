/*
 * Holds five required read-only strings: the from and to users, their names, and the message text.
 */
package com.norroria.flycommons.models

data class NotificationMessageModel(
    val fromUser: String,
    val toUser: String,
    val fromUserName: String,
    val toUserName: String,
    val message: String
)
