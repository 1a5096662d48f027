/*
 * Coroutine body that notifies the profile events listener, when one is registered, of logout.
 */
package com.norroria.api

import kotlinx.coroutines.CoroutineScope

internal class FlyCoreDeleteAccountClosure1x1 : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChatEventsManager.profileEventsListener?.onLoggedOut()
    }
}
