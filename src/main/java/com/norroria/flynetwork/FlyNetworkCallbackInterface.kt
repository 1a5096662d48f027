/*
 * Declares the hooks that network code calls with API results, so that one implementer can store
 * or forward them. Most hooks receive a single CommonDTO. The chat message and recent-chat hooks
 * also carry the raw response map, the listener and the FlyCallback to notify, and recent-chat
 * filtering also takes its ChatListParams. contactSyncSuccess and getUserListSuccess are suspend
 * functions, so callers must invoke them from a coroutine, while every other hook is a plain call.
 */
package com.norroria.flynetwork

import com.norroria.api.models.ChatListParams
import com.norroria.flycommons.Features
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.models.CommonDTO
import com.norroria.flynetwork.listener.ChatMessageListener
import com.norroria.flynetwork.listener.RecentChatListener
import com.norroria.flynetwork.model.messageChat.ChatMessageRequestModel
import com.norroria.flynetwork.model.muteUser.MuteUsersData

interface FlyNetworkCallbackInterface {
      fun callLogSyncSuccess(commonDTO: CommonDTO)
      fun feedBackMediaUploadSuccess(commonDTO: CommonDTO)
      fun checkAndClearLocalData(commonDTO: CommonDTO)
      fun getCallLogSuccess(commonDTO: CommonDTO)
      fun deleteCallLog(commonDTO: CommonDTO)
      fun deliveryStatusApiSuccess(commonDTO: CommonDTO)
      fun createCallLogSuccess(commonDTO: CommonDTO)
      fun registerSuccess(commonDTO: CommonDTO)
      fun getChatMessageListSuccess(
           listener: ChatMessageListener,
           data: HashMap<String, Any>,
           model: ChatMessageRequestModel,
           flyCallback: FlyCallback
      )
      fun updateAvailableFeatureList(featureData: Features)
      fun getRecentChatFilterSuccess(
           chatListParams: ChatListParams,
           listener: RecentChatListener,
           data: HashMap<String, Any>,
           flyCallback: FlyCallback
      )
      fun getRecentChatListSuccess(
           listener: RecentChatListener,
           data: HashMap<String, Any>,
           isNextSetofData: Boolean,
           flyCallback: FlyCallback
      )
      /**
       * Receives the already parsed mute list together with a separate settings flag, not a
       * CommonDTO.
       */
      fun getMuteChatUserListSuccess(muteChatUserList: List<MuteUsersData>, muteSettingsStatus: Boolean)
      /**
       * Because this hook and the next one suspend, an implementer may call other suspend
       * functions inside them.
       */
      suspend fun contactSyncSuccess(commonDTO: CommonDTO)
      suspend fun getUserListSuccess(commonDTO: CommonDTO)
      fun configSuccess(commonDTO: CommonDTO)

}
