/*
 * Wraps exactly one RecentModel in a read-only property named recentMessages.
 */
package com.norroria.backup

class BackupRecentJSONModel(val recentMessages : RecentModel)
