/*
 * Takes the result of a profile fetch, copies its details into a Profile with the new image URL,
 * and hands that profile to ContactManager.sendMyProfileData along with the caller's callback. If
 * the fetch fails or returns nothing, the caller's callback gets failure instead.
 */
package com.norroria.api.contacts

import com.norroria.addMessage
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.chat.models.Profile

internal class ContactManagerUpdateProfileImageClosure(
    private val imageUrl: String,
    private val flyCallback: FlyCallback,
    private val resultMap: HashMap<String, Any>
) : FlyCallback {
    override fun flyResponse(success: Boolean, error: Throwable?, data: HashMap<String, Any>) {
        // A successful call that returns an empty map is also treated as failure.
        if (success && data.isNotEmpty()) {
            val profileDetails = data["data"] as ProfileDetails
            val mFireStoreProfile = Profile().apply {
                mobileNumber = profileDetails.mobileNumber
                status = profileDetails.status
                image = imageUrl
                nickName = profileDetails.nickName
                name = profileDetails.name
                email = profileDetails.email
            }
            ContactManager.sendMyProfileData(mFireStoreProfile, flyCallback)
        } else {
            resultMap.addMessage(error?.message ?: "profile data cannot be empty")
            // When no error was passed, a FlyException with code 799 is built, so the caller
            // always receives a non-null error.
            flyCallback.flyResponse(false, error ?: FlyException("profile data cannot be empty", 799), resultMap)
        }
    }
}
