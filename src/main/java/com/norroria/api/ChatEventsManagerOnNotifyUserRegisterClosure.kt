/*
 * When invoked, starts a contact sync by calling FlyCore.syncContacts with false.
 */
package com.norroria.api

object ChatEventsManagerOnNotifyUserRegisterClosure: ()->Unit {

    override fun invoke() {
        FlyCore.syncContacts(false)
    }
}
