/*
 * Supplies one default Gson instance, created lazily on first call and shared within the module.
 */
package com.norroria.flycommons

import com.google.gson.GsonBuilder

private val flyGson by lazy {
    GsonBuilder().create()
}

internal fun gsonInitializer() = flyGson
