/*
 * Defines string constants for backups: begin and end markers for messages, recents and edit
 * messages ("-" opens, "!" closes), a count separator, a version tag and an identifier.
 */
package com.norroria.backup

internal class BackupConstants {
    companion object {
        const val BACKUP_MESSAGE_BEGIN = "message-"
        const val BACKUP_RECENT_BEGIN = "recent-"
        const val BACKUP_EDIT_MESSAGE_BEGIN = "editMessage-"

        const val BACKUP_MESSAGE_END = "message!"
        const val BACKUP_RECENT_END = "recent!"
        const val BACKUP_EDIT_MESSAGE_END = "editMessage!"

        const val BACKUP_COUNT_SEPARATOR = "|"
        const val BACKUP_VERSION = "backup_version-1.0"
        const val BACKUP_IDENTIFIER = "NorroRia"
    }
}
