/*
 * When invoked, reports success with no error to the stored callback, passing the stored result
 * map.
 */
package com.norroria.api

import com.norroria.flycommons.FlyCallback

import java.util.HashMap

internal class FlyCoreHandleSocketConnectionSuccessClosure(private val flyCallback: FlyCallback, private val resultMap: HashMap<String, Any>):()->Unit{
    override fun invoke() {
        flyCallback.flyResponse(true, null, resultMap)
    }
}
