/*
 * Wraps exactly one MessageModel in a read-only property named message.
 */
package com.norroria.backup

class BackupMessageJSONModel(val message : MessageModel)
