/*
 * Notifies the profile listener of logout, then redirects to the start activity.
 */
package com.norroria.api

object ChatEventsManagerOnLogOutCalledClosure2: ()-> Unit {
    override fun invoke() {
        ChatEventsManager.profileEventsListener?.onLoggedOut()
        FlyCore.redirectToStartActivity()
    }
}
