/*
 * The app's contacts: the registered users the SDK keeps locally (its roster).
 */
package com.misarel.utils

import com.norroria.api.FlyCore
import com.norroria.api.contacts.ProfileDetails

object ContusContactUtils {

    fun getContusContacts(): List<ProfileDetails> = FlyCore.getRosterListAsProfileDetailsList()
}
