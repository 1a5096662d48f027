/*
 * Puts the logged-in user's auth token on each request of the app's own REST client (NetworkModule).
 */
package com.misarel.network

import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import com.norroria.shadow.okhttp3.Interceptor
import com.norroria.shadow.okhttp3.Response

class UikitRequestTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = Prefs.getString(SharedPreferenceManager.AUTH_TOKEN)
        val request = if (token.isEmpty()) chain.request()
        else chain.request().newBuilder().header("Authorization", token).build()
        return chain.proceed(request)
    }
}
