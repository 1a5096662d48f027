/*
 * Declares three callbacks: success with a file path, failure with a reason, and an integer
 * progress percentage.
 */
package com.norroria.backup

interface BackupListener {
    fun onSuccess(backUpFilePath: String)
    fun onFailure(reason: String)
    fun onProgressChanged(percentage: Int)
}
