/*
 * A no-argument function object that, when run, wraps the stored result map and callback in a
 * CommonDTO and passes it to configSuccess on the network callback interface.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.models.CommonDTO

class ConfigurationDetailsSuccess(private val flyNetworkCallbackInterface: FlyNetworkCallbackInterface,private val configResultMap: HashMap<String, Any>, private val configCallback: FlyCallback) :
    () -> Unit {
    override fun invoke() {
        flyNetworkCallbackInterface.configSuccess(CommonDTO(configResultMap, configCallback))
    }

}
