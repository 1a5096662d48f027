/*
 * When invoked, reports failure to the stored callback with the stored result map and a
 * FlyException that holds the invalid-QR-code string resource and code 799.
 */
package com.norroria.api

import com.norroria.R
import com.norroria.getString
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException

import java.util.HashMap

internal class FlyCoreHandleSocketConnectionSuccessClosure2(private val flyCallback: FlyCallback, private val resultMap: HashMap<String, Any>):()->Unit{
    override fun invoke() {
        flyCallback.flyResponse(false, FlyException(getString(R.string.fly_invalid_qrcode), 799), resultMap);
    }
}
