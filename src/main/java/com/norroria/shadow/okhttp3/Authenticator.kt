package com.norroria.shadow.okhttp3

import com.norroria.shadow.okhttp3.internal.authenticator.JavaNetAuthenticator

import java.io.IOException

/**
 * Responds to authentication challenges from the origin web server or a proxy server.
 *
 * Implementations should return an authenticated request to signal that the request should be
 * retried. If no authentication should be attempted, skip authentication and return null.
 *
 * Applications may configure OkHttp with an authenticator for origin
 * servers, or proxy servers, or both.
 */
interface Authenticator {
    /**
     * Returns a request that includes a credential to satisfy an authentication challenge in
     * `response`. Returns null if the challenge cannot be satisfied.
     *
     * The route may be null.
     */
    @Throws(IOException::class)
    fun authenticate(route: Route?, response: Response): Request?

    companion object {
        /**
         * An authenticator that knows no credentials and makes no attempt to authenticate.
         */
        @JvmField
        val NONE: Authenticator = AuthenticatorNone()

        private class AuthenticatorNone : Authenticator {
            override fun authenticate(route: Route?, response: Response): Request? {
                return null
            }
        }

        /**
         * An authenticator that delegates to Java's built-in
         * [java.net.Authenticator].
         */
        @JvmField
        val JAVA_NET_AUTHENTICATOR: Authenticator = JavaNetAuthenticator()
    }
}
