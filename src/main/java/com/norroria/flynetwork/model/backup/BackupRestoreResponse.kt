/*
 * Answer of a backup upload; no caller reads its fields.
 */
package com.norroria.flynetwork.model.backup

class BackupRestoreResponse
