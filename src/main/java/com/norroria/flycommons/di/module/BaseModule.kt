/*
 * Registers one BaseClass and a default-configured Gson with DIContainer. BaseComponent calls
 * initialize before it reads BaseClass back.
 */
package com.norroria.flycommons.di.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.norroria.di.DIContainer
import com.norroria.flycommons.BaseClass

class BaseModule {

    fun initialize() {
        DIContainer.registerInstance(BaseClass::class.java, BaseClass())
        DIContainer.registerInstance(Gson::class.java, GsonBuilder().create())
    }
}
