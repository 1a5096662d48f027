/*
 * Constructing this runs the BaseModule registration first, so each later read of baseClass
 * resolves from DIContainer.
 */
package com.norroria.flycommons.di.component

import android.content.Context
import com.norroria.di.DIContainer
import com.norroria.flycommons.BaseClass
import com.norroria.flycommons.di.module.BaseModule

class BaseComponent(context: Context) {

    init {
        BaseModule().initialize()
    }

    val baseClass: BaseClass
        get() = DIContainer.getInstance(BaseClass::class.java)
}
