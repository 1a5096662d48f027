/*
 * The starred messages screen: a chat screen with the dashboard's view model, which unstars and deletes
 * the starred messages the user picks (both results are ignored, as the SDK's events refresh the list).
 */
package com.misarel.activities

import androidx.lifecycle.ViewModelLazy
import com.misarel.activities.parent.ChatParent
import com.misarel.di.factory.AppViewModelFactory
import com.misarel.viewmodels.DashboardViewModel
import com.norroria.api.ChatManager
import com.norroria.api.DeleteChatType
import com.norroria.api.GroupManager
import javax.inject.Inject

class StarredMessageActivity : ChatParent() {

    @Inject
    lateinit var dashboardViewModelFactory: AppViewModelFactory

    val dashboardViewModel: DashboardViewModel by ViewModelLazy(
        DashboardViewModel::class,
        StarredMessageActivitySpecialInlinedViewModelsDefaultClosure2(this),
        { dashboardViewModelFactory },
        StarredMessageActivitySpecialInlinedViewModelsDefaultClosure3(null, this)
    )

    /** Takes the star off a message. */
    fun onClickAction(jid: String, messageId: String) {
        ChatManager.updateFavouriteStatus(messageId, jid, false, StarredMessageActivityOnClickActionClosure())
    }

    /** Deletes the given messages of a chat for this user only. */
    fun deleteMessage(jid: String, messageIds: List<String>) {
        val chatType = if (GroupManager.isValidGroupJid(jid)) DeleteChatType.groupchat else DeleteChatType.chat
        ChatManager.deleteMessagesForMe(jid, messageIds, chatType, false, StarredMessageActivityDeleteMessageClosure())
    }
}
