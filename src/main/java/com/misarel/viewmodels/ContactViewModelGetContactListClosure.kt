/*
 * Runs as a coroutine body that loads the contact list one request at a time. It first claims the
 * model's in-progress flag, then reads contacts from ContusContactUtils and passes them to the
 * model's group-aware or plain list builder.
 */
package com.misarel.viewmodels

import com.misarel.TAG
import com.misarel.utils.ContusContactUtils
import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.CoroutineScope

internal class ContactViewModelGetContactListClosure(
    private val fromGroupInfo: Boolean,
    private val groupId: String?,
    private val model: ContactViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LogMessage.i(scope.TAG, "#NewContacts getContactList fromGroupInfo:$fromGroupInfo groupId:$groupId")
        // Only one contact list load may run at a time
        if (!model.isGetContactListInProgress.compareAndSet(false, true)) {
            LogMessage.i(scope.TAG, "#NewContacts getContactList already in progress")
            return
        }
        val mContactList = ContusContactUtils.getContusContacts()
        if (fromGroupInfo) {
            // A group-info request with a null or empty groupId falls back to the plain list, as
            // does any request not coming from group info.
            if (groupId.isNullOrEmpty()) {
                model.getContactList(mContactList)
            } else {
                model.getGroupContactList(mContactList, groupId)
            }
        } else {
            model.getContactList(mContactList)
        }
    }
}
