/*
 * Holds the shared application context and a debug flag; initialize stores the application-level
 * context, or the given one when that is null, then hands it to SharedPreferenceManager.
 */
package com.norroria.flycommons

import android.content.Context

import java.io.IOException
import java.security.GeneralSecurityException

object FlyCommons {
    lateinit var applicationContext: Context
    var isDebugEnabled: Boolean = false
    @Throws(IOException::class, GeneralSecurityException::class)
    fun initialize(context: Context) {
        applicationContext = context.applicationContext ?: context
        SharedPreferenceManager.instance.init(applicationContext)
    }
}
