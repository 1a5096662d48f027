package com.norroria.flynetwork

internal class FlyNetworkSdkLogoutClosure1x1(private val outer: FlyNetworkSdkLogout1) : () -> Unit {
    override fun invoke() {
        outer.logoutCallback.flyResponse(true, null, outer.logoutResultMap)
    }
}
