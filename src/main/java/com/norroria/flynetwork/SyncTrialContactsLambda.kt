/*
 * The trial-contact sync request as a coroutine body, started by FlyNetworkSdk.syncTrialContacts:
 * runs syncTrialContactsCoroutine with the licence key and username; SyncTrialContactsCallbackLambda
 * reads its callback and result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import kotlinx.coroutines.CoroutineScope

internal class SyncTrialContactsLambda(
    private val sdk: FlyNetworkSdk,
    private val licenseKey: String,
    private val username: String,
    val contactResultMap: HashMap<String, Any>,
    val registerCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        sdk.syncTrialContactsCoroutine(licenseKey, username, contactResultMap, registerCallback)
}
