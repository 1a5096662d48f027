/*
 * The contacts screens' view model: it lists the registered users (or, from a group's info, the users the
 * group can add) without those an admin blocked, first from the local roster, then as the server gives
 * them, and publishes each change of the list with its DiffUtil result.
 */
package com.misarel.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.misarel.utils.ProfileDetailsUtils
import com.norroria.api.contacts.ProfileDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class ContactViewModel @Inject constructor() : ViewModel() {

    /** Set while a load runs; a second load started meanwhile is dropped. */
    val isGetContactListInProgress = AtomicBoolean(false)

    val contactDetailsList = MutableLiveData<MutableList<ProfileDetails>>()

    val contactDiffResult = MutableLiveData<DiffUtil.DiffResult>()

    /** The list the last diff result was computed against. */
    private var shownContacts: List<ProfileDetails> = emptyList()

    fun getContactList(fromGroupInfo: Boolean, groupId: String?) {
        viewModelScope.launch(Dispatchers.IO, block = ContactViewModelGetContactListClosure(fromGroupInfo, groupId, this))
    }

    /** Shows the local contacts, then fetches the server's list. */
    fun getContactList(contacts: List<ProfileDetails>) {
        viewModelScope.launch {
            contactDetailsList.value = ProfileDetailsUtils.removeAdminBlockedProfiles(contacts, true)
            getContactDiffResult()
        }
        getUpdatedContactList(false, null)
    }

    /** Lists the users the group can add (the SDK picks them from the same local contacts). */
    fun getGroupContactList(contacts: List<ProfileDetails>, groupId: String) {
        getUpdatedContactList(true, groupId)
    }

    fun getUpdatedContactList(fromGroupInfo: Boolean, groupId: String?) {
        viewModelScope.launch(Dispatchers.IO, block = ContactViewModelGetUpdatedContactListClosure(fromGroupInfo, groupId, this))
    }

    /** Publishes how the list changed since the last result and ends the load. */
    fun getContactDiffResult() {
        val oldList = shownContacts
        val newList = contactDetailsList.value.orEmpty().toList()
        shownContacts = newList
        viewModelScope.launch {
            contactDiffResult.value = getDiffUtilResult(object : DiffUtil.Callback() {
                override fun getOldListSize() = oldList.size
                override fun getNewListSize() = newList.size
                override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                    oldList[oldPosition].jid == newList[newPosition].jid
                override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                    oldList[oldPosition] == newList[newPosition]
            })
            isGetContactListInProgress.set(false)
        }
    }

    private suspend fun getDiffUtilResult(diffUtilCallback: DiffUtil.Callback): DiffUtil.DiffResult =
        withContext(Dispatchers.Default, ContactViewModelGetDiffUtilResultClosure2(diffUtilCallback))
}
