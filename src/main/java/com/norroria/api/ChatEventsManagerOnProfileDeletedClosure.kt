/*
 * Notifies the profile listener of logout, then sends the app to the start activity.
 */
package com.norroria.api

object ChatEventsManagerOnProfileDeletedClosure: ()-> Unit {

    override fun invoke() {
        ChatEventsManager.profileEventsListener?.onLoggedOut()
        FlyCore.redirectToStartActivity()
    }
}
