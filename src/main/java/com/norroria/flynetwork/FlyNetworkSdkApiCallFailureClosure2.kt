package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException

/**Loads the result when fails to load api call
 * @param flyCallback the result callback
 * @param resultMap the result required for callback
 * */
internal class FlyNetworkSdkApiCallFailureClosure2(
    private val flyCallback: FlyCallback,
    private val resultMap: HashMap<String, Any>
) : () -> Unit {
    override fun invoke() {
        flyCallback.flyResponse(
            false,
            FlyException(FlyExtensions.getString(R.string.fly_network_error), 805),
            resultMap
        )
    }
}
