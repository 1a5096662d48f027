/*
 * OkHttp interceptor of the SDK's clients: adds the stored auth token (decrypted by
 * FlyUtils.decodedToken) as the "Authorization: Bearer <token>" header; a device with no token yet
 * sends the request unchanged.
 */
package com.norroria.flycommons

import com.norroria.shadow.okhttp3.Interceptor
import com.norroria.shadow.okhttp3.Response

class RequestTokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = FlyUtils.decodedToken()
        if (token.isEmpty()) return chain.proceed(chain.request())
        return chain.proceed(
            chain.request().newBuilder()
                .header(Constants.AUTHORIZATION_HEADER_KEY, String.format(Constants.AUTHORIZATION_HEADER_PREFIX, token))
                .build()
        )
    }
}
