/*
 * Callback of RestoreManager.restoreData: progress, success or the reason of a failed restore.
 */
package com.norroria.backup

interface RestoreListener {
    fun onSuccess()
    fun onFailure(reason: String)
    fun onProgressChanged(percentage: Int)
}
