/*
 * The dashboard's view model: the recent chats (newest first), the private (locked) chats, the chat tags
 * and the chats the user selected. Each change an SDK event brings is applied in place by the helper
 * files beside it (RecentChatOfUser.kt, RecentChatOfJid.kt, PrivateChatOfUser.kt, MuteChatStatusUpdate*.kt,
 * ChatTagDataResponse.kt) and published through the live data below.
 */
package com.misarel.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.misarel.getData
import com.norroria.api.ChatManager
import com.norroria.api.FlyCore
import com.norroria.api.RecentChatListBuilder
import com.norroria.api.contacts.ProfileDetails
import com.norroria.api.models.RecentChat
import com.norroria.flycommons.FlyCallback
import com.norroria.models.RecentChatListParams
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.util.LinkedList
import javax.inject.Inject

class DashboardViewModel @Inject constructor() : ViewModel() {

    private val exceptionHandler = DashboardViewModelSpecialInlinedCoroutineExceptionHandlerClosure(CoroutineExceptionHandler, this)

    val chatTagList = MutableLiveData<ArrayList<Any?>>()

    /** The recent chats shown; recentChatAdapter holds the same chats in the same order. */
    val recentChatList = MutableLiveData<LinkedList<RecentChat>>()
    val recentChatAdapter: LinkedList<RecentChat> by lazy(DashboardViewModelRecentChatAdapterClosure2)

    /** The private chats shown. */
    val chatList = MutableLiveData<MutableList<RecentChat>>()

    val selectedRecentChats: ArrayList<RecentChat> by lazy(DashboardViewModelSelectedRecentChatsClosure2)
    val selectedChats: ArrayList<RecentChat> by lazy(DashboardViewModelSelectedChatsClosure2)
    val profileListAdapter: ArrayList<ProfileDetails> by lazy(DashboardViewModelProfileListAdapterClosure2)
    val selectedCallLogs: ArrayList<String> by lazy(DashboardViewModelSelectedCallLogsClosure2)
    val typingAndGoneStatus: ArrayList<Triple<String, String, Boolean>> by lazy(DashboardViewModelTypingAndGoneStatusClosure2)

    val updateSelectedChat = MutableLiveData<Boolean>()
    val refreshTheRecentChatList = MutableLiveData<Boolean>()
    /** The index and jid of a recent chat whose mute status changed. */
    val updateChatMute = MutableLiveData<Pair<Int, String?>>()
    /** A recent chat moved or added: (event, old index or -1, new index). */
    val recentChat = MutableLiveData<Triple<String, Int, Int>>()
    /** A private chat moved or added: (event, old index or -1, new index). */
    val chats = MutableLiveData<Triple<String, Int, Int>>()
    val recentDeleteChatPosition = MutableLiveData<Int>()

    fun getRecentChatList() {
        viewModelScope.launch(exceptionHandler) {
            RecentChatListBuilder(RecentChatListParams()).loadRecentChatList { isSuccess, _, data ->
                if (isSuccess) {
                    val list = (getData(data) as? ArrayList<*>)?.filterIsInstance<RecentChat>().orEmpty()
                    recentChatAdapter.clear()
                    recentChatAdapter.addAll(list)
                    recentChatList.value = LinkedList(list)
                }
            }
        }
    }

    fun getPrivateChatList() {
        chatList.value = ChatManager.getPrivateChatList()
    }

    fun getChatTagData() {
        FlyCore.getChatTagdata(FlyCallback { isSuccess, _, data ->
            if (isSuccess) viewModelScope.launch(exceptionHandler) { updateChatTagData(this, data, this@DashboardViewModel) }
        }, true)
    }

    /** Moves, adds or removes a recent chat after an event on it. */
    fun getRecentChatOfUser(jid: String, event: String) {
        viewModelScope.launch(exceptionHandler) { updateRecentChatOfUser(this, this@DashboardViewModel, jid, event) }
    }

    /** Refreshes a recent chat in place. */
    fun getRecentChatOfJid(jid: String) {
        viewModelScope.launch(exceptionHandler) { updateRecentChatOfJid(this@DashboardViewModel, jid) }
    }

    /** Moves or adds a private chat after an event on it. */
    fun getPrivateChatOfUser(jid: String, event: String) {
        viewModelScope.launch(exceptionHandler) { updatePrivateChatOfUser(this@DashboardViewModel, jid, event) }
    }

    fun onMuteStatusUpdated(jidList: List<String>) {
        viewModelScope.launch(exceptionHandler) { muteChatStatusUpdate(jidList, this@DashboardViewModel) }
    }

    fun onMuteStatusUpdatedForSelectedRecentChats(jidList: List<String>) {
        viewModelScope.launch(exceptionHandler, block = DashboardViewModelMuteChatStatusUpdateSelectedRecentChatClosure(jidList, this))
    }

    fun onMuteStatusUpdatedForSelectedChats(jidList: List<String>) {
        viewModelScope.launch(exceptionHandler) { muteChatStatusUpdateSelectedPrivateAndArchiveChat(jidList, this@DashboardViewModel) }
    }

    /** Where the chat goes in the recent chats once its old entry is out: before the first older chat. */
    fun getRecentPosition(jid: String?, chat: RecentChat, event: String): Int =
        positionByTime(recentChatAdapter, jid, chat.lastMessageTime)

    /** Where the chat goes in the private chats once its old entry is out: before the first older chat. */
    fun getPrivateChatPosition(jid: String, event: String): Int =
        positionByTime(chatList.value.orEmpty(), jid, FlyCore.getRecentChatOf(jid)?.lastMessageTime ?: 0L)

    /** Moves a listed private chat from index to pos. */
    fun validPrivateChatUser(index: Int, pos: Int, chat: RecentChat) {
        val list = chatList.value ?: return
        list.removeAt(index)
        list.add(pos, chat)
    }

    /** Adds a private chat that wasn't listed at pos. */
    fun inValidPrivateChatUser(pos: Int, chat: RecentChat) {
        chatList.value?.add(pos, chat)
    }

    private fun positionByTime(list: List<RecentChat>, jid: String?, time: Long): Int {
        val others = list.filter { it.jid != jid }
        val index = others.indexOfFirst { it.lastMessageTime < time }
        return if (index == -1) others.size else index
    }
}
