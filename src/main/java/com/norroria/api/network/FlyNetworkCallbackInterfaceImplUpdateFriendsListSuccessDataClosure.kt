/*
 * Callback chained after a friends-list update: on any response it moves to the main dispatcher,
 * sends profile-update events for deleted contacts, and then reports success to the outer
 * callback.
 */
package com.norroria.api.network

import com.norroria.api.ChatEventsManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flynetwork.model.contactsync.ContactSyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FlyNetworkCallbackInterfaceImplUpdateFriendsListSuccessDataClosure(
    private val contacts: ContactSyncRequest,
    private val flyCallback: FlyCallback,
    private val data: HashMap<String, Any>,
) : FlyCallback {

    override fun flyResponse(
        isSuccess: Boolean,
        throwable: Throwable?,
        data: HashMap<String, Any>,
    ) {
        FlyNetworkCallbackInterfaceImpl.launch(Dispatchers.Main.immediate) {
            LogMessage.d("FLyNetwork", "#apicall #contact contactSyncSuccess getRegisteredUsers")
            contacts.deleteContacts.forEach { contact ->
                FlyNetworkCallbackInterfaceImpl.getJIdFromContact(contact)
                // Matching is by mobileNumber alone, and a contact whose JID lookup returns null
                // gets no event even when it was not added back.
                val jid = FlyNetworkCallbackInterfaceImpl.getJIdFromContact(contact)
                // Deleted contacts that were not added back get a profile update notification
                if (contacts.addContacts.any { it.mobileNumber == contact.mobileNumber }.not() && jid != null) {
                    ChatEventsManager.profileEventsListener?.userUpdatedHisProfile(jid)
                }
            }
            // Reports success with the map given at construction; the isSuccess, throwable and
            // data received by this method are not used.
            flyCallback.flyResponse(true, null, this@FlyNetworkCallbackInterfaceImplUpdateFriendsListSuccessDataClosure.data)
            LogMessage.d("FLyNetwork", "#apicall #contact contactSyncSuccess flyCallback send")
        }
    }
}
