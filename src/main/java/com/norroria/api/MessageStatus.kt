/*
 * Lists message delivery states, each holding the one-letter code stored for it, such as "S" for
 * SEEN.
 */
package com.norroria.api

sealed class MessageStatus(val status: String) {
    object SENT : MessageStatus("N")
    object ACKNOWLEDGED : MessageStatus("A")
    object DELIVERED : MessageStatus("D")
    object SEEN : MessageStatus("S")
    object RECEIVED : MessageStatus("R")
}
