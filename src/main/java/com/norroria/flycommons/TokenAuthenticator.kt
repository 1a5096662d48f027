/*
 * OkHttp authenticator of the SDK's clients: when the server answers 401 (token expired), it
 * refreshes the auth token through FlyNetworkSdk.refreshAuthToken with the stored licence key and
 * retries the request once with the new token. A refused refresh, or a 401 to the retried request,
 * gives the 401 back to the caller.
 */
package com.norroria.flycommons

import com.norroria.di.DIContainer
import com.norroria.flynetwork.FlyNetworkSdk
import com.norroria.shadow.okhttp3.Authenticator
import com.norroria.shadow.okhttp3.Request
import com.norroria.shadow.okhttp3.Response
import com.norroria.shadow.okhttp3.Route
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TokenAuthenticator : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        LogMessage.d("FLyNetwork", "#apicall token expired, refreshing auth token")
        val refreshed = CountDownLatch(1)
        var isRefreshed = false
        DIContainer.getInstance(FlyNetworkSdk::class.java).refreshAuthToken(Prefs.getString("licenseKey")) { success, _, _ ->
            isRefreshed = success
            refreshed.countDown()
        }
        if (!refreshed.await(1, TimeUnit.MINUTES) || !isRefreshed) return null
        return response.request.newBuilder()
            .header(Constants.AUTHORIZATION_HEADER_KEY, String.format(Constants.AUTHORIZATION_HEADER_PREFIX, FlyUtils.decodedToken()))
            .build()
    }
}
