/*
 * A coroutine body that refreshes the model's contacts. For a group-info request with a groupId,
 * it fetches the users who can be added to that group. Otherwise it asks FlyCore for the
 * registered users. Either way, the profiles pass through removeAdminBlockedProfiles, are
 * published to contactDetailsList on the main dispatcher, and are followed by
 * getContactDiffResult.
 */
package com.misarel.viewmodels

import androidx.lifecycle.viewModelScope
import com.misarel.utils.ProfileDetailsUtils
import com.norroria.api.FlyCore
import com.norroria.api.GroupManager
import com.norroria.api.contacts.ProfileDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ContactViewModelGetUpdatedContactListClosure(
    private val fromGroupInfo: Boolean,
    private val groupId: String?,
    private val model: ContactViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (fromGroupInfo) {
            if (!groupId.isNullOrEmpty()) {
                val contactDetails = GroupManager.getUsersListToAddMembersInOldGroup(groupId)
                // The list update and the diff run in one main-dispatcher coroutine, so
                // getContactDiffResult runs after the new list is assigned.
                model.viewModelScope.launch(Dispatchers.Main) {
                    model.contactDetailsList.value =
                        ProfileDetailsUtils.removeAdminBlockedProfiles(
                            contactDetails,
                            true
                        )
                    model.getContactDiffResult()
                }
                // This return skips the registered-users fetch, while a null or empty groupId
                // falls through to that fetch instead.
                return
            }
        }
        FlyCore.getRegisteredUsers(true) { isSuccess, _, data ->
            if (isSuccess) {
                // Entries of data["data"] that are not ProfileDetails are dropped, and a missing
                // or non-ArrayList value gives an empty list. When isSuccess is false, nothing is
                // published.
                val contactDetailsList = (data["data"] as? ArrayList<*>)?.filterIsInstance<ProfileDetails>()
                val profileDetails = (contactDetailsList ?: emptyList()).toMutableList()
                model.viewModelScope.launch(Dispatchers.Main) {
                    model.contactDetailsList.value =
                        ProfileDetailsUtils.removeAdminBlockedProfiles(
                            profileDetails,
                            true
                        )
                    model.getContactDiffResult()
                }
            }
        }
    }
}
