/*
 * Fetches a group's profile over XMPP, stores it as a groupchat roster entry, and reports the
 * stored profile to a FlyCallback on the main thread. On success the GroupModel from the response
 * is copied field by field into a Contact and written through FlyDatabaseManager.ROSTER. It is
 * then read back by ContactManager and added to the result map. On failure the message is added
 * instead, and the callback gets a FlyException with code 801.
 */
package com.norroria.api

import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.api.contacts.ContactManager
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.Contact
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.utils.Utils
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.models.GroupModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class GroupManagerGetGroupProfileClosure(
        private val groupJid: String,
        private val groupProfileResultMap: HashMap<String, Any>,
        private val groupProfileCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FlyXMPP.getXMPPController().getGroupProfile(groupJid, object : StanzaResponseListener {
            override fun onSuccess(resultData: Any?) {
                // This throws if the listener gets null or anything other than a GroupModel, and
                // then the roster write and the callback are skipped.
                val groupModel = resultData!! as GroupModel
                val profileDetails = Contact()
                profileDetails.jid = groupModel.groupId
                profileDetails.created_at = groupModel.groupCreatedTime
                profileDetails.nickName = groupModel.groupName
                profileDetails.image = groupModel.groupImage
                // The status is always the app's fly_live string resource, whatever the response
                // contains.
                profileDetails.status = ChatManager.applicationContext.getString(R.string.fly_live)
                profileDetails.messageMode = Utils.returnZeroIfStringEmpty(groupModel.messageMode)
                profileDetails.accessMode = Utils.returnZeroIfStringEmpty(groupModel.accessMode)
                profileDetails.history = Utils.returnZeroIfStringEmpty(groupModel.history)
                profileDetails.customFeatures = Utils.returnEmptyStringIfNull(groupModel.customFeatures)
                profileDetails.description = Utils.returnEmptyStringIfNull(groupModel.description)
                profileDetails.channelStatus = Utils.returnOneIfStringEmpty(groupModel.channelStatus)
                profileDetails.inviteUri = Utils.returnEmptyStringIfNull(groupModel.inviteUri)
                FlyDatabaseManager.ROSTER.insertOrUpdateRoster(profileDetails, "groupchat", true)
                // The insert above must come first. The callback receives this read-back profile
                // rather than profileDetails, and the !! on the next line throws if the lookup
                // returns null.
                val getGroupProfile = ContactManager.getProfileDetails(groupJid)
                FlyExtensions.addData(groupProfileResultMap, getGroupProfile!!)
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    groupProfileCallback.flyResponse(true, null, groupProfileResultMap)
                    // Runs after the callback, and only when a group events listener is
                    // registered.
                    ChatEventsManager.groupEventsListener?.onGroupProfileFetched(getGroupProfile.jid)
                }
            }

            override fun onFailure(message: String) {
                FlyExtensions.addMessage(groupProfileResultMap, message)
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    groupProfileCallback.flyResponse(false, FlyException(message, 801),groupProfileResultMap)
                }
            }
        })
    }
}
