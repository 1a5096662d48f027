/*
 * When invoked, packages the stored result map and callback into a CommonDTO and hands it to the
 * network callback interface's deleteCallLog method.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.models.CommonDTO

class DeleteCallLogSuccess(private val flyNetworkCallbackInterface: FlyNetworkCallbackInterface,private val deleteCLResultMap: HashMap<String, Any>, private val deleteCLCallback: FlyCallback) :
    () -> Unit {
    override fun invoke() {
        flyNetworkCallbackInterface.deleteCallLog(CommonDTO(deleteCLResultMap, deleteCLCallback))
    }

}
