/*
 * Wraps exactly one EditMessageBackupRestoreModel in a read-only property named editMessages.
 */
package com.norroria.backup

class BackupEditMessageJSONModel(val editMessages : EditMessageBackupRestoreModel)
