/*
 * When invoked, signals a successful profile upload to the callback with a null error and the
 * stored result map.
 */
package com.norroria.flynetwork

import com.norroria.flycommons.FlyCallback

class ProfileUploadSuccess(private val profileUploadCallback: FlyCallback, private val profileUploadResultMap: HashMap<String, Any>) :()->Unit{
    override fun invoke() {
        profileUploadCallback.flyResponse(true, null, profileUploadResultMap)
    }
}
