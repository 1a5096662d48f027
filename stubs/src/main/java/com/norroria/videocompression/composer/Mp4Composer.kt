/*
 * Stand-in for the Mp4Composer video re-encoder of the videocompression package (its composer
 * part is not served here). MediaUploadHelper only cancels a running one; this one never runs,
 * so there is nothing to cancel.
 */
package com.norroria.videocompression.composer

class Mp4Composer {
    fun cancel() {
    }
}
