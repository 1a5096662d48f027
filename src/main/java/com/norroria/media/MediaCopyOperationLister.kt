/*
 * Callback contract reporting one of three outcomes: copy completed, cancelled, or memory error.
 */
package com.norroria.media

interface MediaCopyOperationLister {
    fun onCopyCompleted()
    fun onCancel()
    fun onMemoryError()
}
