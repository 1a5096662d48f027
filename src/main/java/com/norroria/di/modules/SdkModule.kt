/*
 * Registers a new DeleteApiUtils, builds an OfflineActionServiceHandler from the registered
 * ApiCalls and that DeleteApiUtils, and registers the handler in DIContainer. ApiCalls must
 * already be in the container when initialize runs.
 */
package com.norroria.di.modules

import com.norroria.di.DIContainer
import com.norroria.flynetwork.ApiCalls
import com.norroria.service.OfflineActionServiceHandler
import com.norroria.utils.DeleteApiUtils

class SdkModule {
    fun initialize() {
        DIContainer.registerInstance(DeleteApiUtils::class.java, DeleteApiUtils())
        val offlineActionServiceHandler = OfflineActionServiceHandler(
            DIContainer.getInstance(ApiCalls::class.java),
            DIContainer.getInstance(DeleteApiUtils::class.java)
        )
        DIContainer.registerInstance(OfflineActionServiceHandler::class.java, offlineActionServiceHandler)
    }
}
