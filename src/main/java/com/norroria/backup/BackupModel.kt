/*
 * Holds two mutable lists, of MessageModel and RecentModel, which start empty for each new
 * instance.
 */
package com.norroria.backup

class BackupModel {
    val messages = ArrayList<MessageModel>()
    val recentMessages = ArrayList<RecentModel>()
}
