package com.norroria.media

import com.norroria.FlyExtensions
import com.norroria.flycommons.LogMessage

import kotlinx.coroutines.channels.ProducerScope

/**
 * Runs when the small media upload flow is closed.
 */
class MediaUploadServiceSmallMediaFileAPIRequestClosure1x2(
    private val productScope: ProducerScope<*>
) : () -> Unit {

    override fun invoke() {
        LogMessage.d(FlyExtensions.getTAG(productScope), "MediaUpload API called")
    }
}
