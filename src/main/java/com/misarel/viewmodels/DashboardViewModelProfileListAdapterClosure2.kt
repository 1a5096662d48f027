/*
 * Each call returns a new, empty, mutable ArrayList of ProfileDetails, so no list is shared.
 */
package com.misarel.viewmodels

import com.norroria.api.contacts.ProfileDetails

import java.util.ArrayList

internal object DashboardViewModelProfileListAdapterClosure2 :
    () -> ArrayList<ProfileDetails> {
    override fun invoke(): ArrayList<ProfileDetails> =
        arrayListOf()
}
