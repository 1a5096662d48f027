/*
 * Callback for a compression result: a success flag plus an output path and an error message,
 * either of which may be null.
 */
package com.norroria.utils

interface CompressCallback
{
    fun response(isSuccess: Boolean, compressedFilePath: String?, errorMessage: String?)
}
