/*
 * Answers a 401 of the app's own REST client (NetworkModule): it retries once with the auth token stored
 * since the request was sent, if the SDK has refreshed it, and gives up otherwise.
 */
package com.misarel.network

import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.shadow.okhttp3.Authenticator
import com.norroria.shadow.okhttp3.Request
import com.norroria.shadow.okhttp3.Response
import com.norroria.shadow.okhttp3.Route

class UikitTokenAuthenticator : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val token = Prefs.getString(SharedPreferenceManager.AUTH_TOKEN)
        if (token.isEmpty() || response.request.header("Authorization") == token) return null
        return response.request.newBuilder().header("Authorization", token).build()
    }
}
