/*
 * Passes success, no exception and the outer trial-contacts task's contact result map to
 * registerCallback.
 */
package com.norroria.flynetwork

import kotlin.Unit

internal class SyncTrialContactsCallbackLambda(
    private val outer: SyncTrialContactsLambda
) : Function0<Unit> {
    override fun invoke() {
        outer.registerCallback.flyResponse(true, null, outer.contactResultMap)
    }
}
