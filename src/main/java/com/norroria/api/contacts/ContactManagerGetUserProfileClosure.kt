/*
 * Fetches a contact's profile over XMPP and reports the result through a FlyCallback on the main
 * thread. It runs as a coroutine block, but invoke only starts the request. The listener's
 * onSuccess reads the stored profile locally and merges it into the shared result map. It then
 * notifies the callback and after that the profile events listener. onFailure adds the message to
 * the map and reports an error.
 */
package com.norroria.api.contacts

import com.norroria.FlyExtensions
import com.norroria.api.ChatEventsManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ContactManagerGetUserProfileClosure(
    private val jid: String, private val saveAsFriend: Boolean,
    private val getUserProfileResultMap: HashMap<String, Any>,
    private val flyCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    /**
     * Returns once getProfile is issued; the outcome arrives later through the anonymous listener
     * below.
     */
    override suspend fun invoke(scope: CoroutineScope) {

        FlyXMPP.getXMPPController().getProfile(
            jid, saveAsFriend,
            object : StanzaResponseListener {

                override fun onSuccess(resultData: Any?) {
                    // The current user's own profile is read from the local profile data
                    val profileDetails =
                        if (Prefs.getUserJID() == jid) ContactManager.getMyProfileData() else ContactManager.getProfileDetails(
                            jid
                        )
                    // If no profile is found locally, the map is left unchanged and the callback
                    // still reports success.
                    profileDetails?.let {
                        FlyExtensions.addData(getUserProfileResultMap, it)
                    }

                    // Main.immediate runs the block at once when already on the main thread,
                    // otherwise it posts it there; the callback fires before userProfileFetched.
                    GlobalScope.launch(Dispatchers.Main.immediate) {
                        flyCallback.flyResponse(
                            true,
                            null,
                            getUserProfileResultMap
                        )
                        profileDetails?.let {
                            ChatEventsManager.profileEventsListener?.userProfileFetched(
                                it.jid,
                                profileDetails
                            )
                        }
                    }
                }

                override fun onFailure(message: String) {
                    FlyExtensions.addMessage(getUserProfileResultMap, message)
                    // The failure goes out with code 801 and the same map, now carrying the
                    // message.
                    GlobalScope.launch(Dispatchers.Main.immediate) {
                        flyCallback.flyResponse(
                            false,
                            FlyException(message, 801),
                            getUserProfileResultMap
                        )
                    }
                }
            }
        )
    }
}
