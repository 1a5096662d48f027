package com.norroria.api

import com.norroria.TAG
import com.norroria.addData
import com.norroria.addParams
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ChatTagModel

import kotlinx.coroutines.CoroutineScope

/**
 * Get the available chat tags from the database
 *
 * @param isGetFromRecentChatPage True - to get tag "All" in first index if it has tags, False - to return local db data, or the recommended chat tags if there are none
 * @param flyCallback Instance of [FlyCallback] to return some data
 * @param flyData Instance of HashMap<String, Any> to return data as map
 */
internal class FlyCoreGetChatTagdataClosure(
    private val isGetFromRecentChatPage: Boolean,
    private val flyCallback: FlyCallback,
    private val flyData: HashMap<String, Any>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val recommendedChatTag = FlyDatabaseManager.CHAT_TAG.getchatTag()!!
            if (!isGetFromRecentChatPage) {
                if (recommendedChatTag.isEmpty()) {
                    FlyCore.getRecommendedChatTags(flyCallback)
                } else {
                    flyData.addData(recommendedChatTag)
                    flyData.addParams("0", "isRecommended")
                    flyCallback.flyResponse(true, null, flyData)
                }
            } else {
                val chatTagWithoutAll = recommendedChatTag
                var chatTagWithAll: MutableList<ChatTagModel> = mutableListOf()
                if (chatTagWithoutAll.isNotEmpty()) {
                    chatTagWithAll = chatTagWithoutAll.filterIsInstance<ChatTagModel>().toMutableList()
                    val allChatTag = ChatTagModel()
                    allChatTag.tagname = "All"
                    chatTagWithAll.add(0, allChatTag)
                }

                val data = if (chatTagWithAll.isNotEmpty()) chatTagWithAll else chatTagWithoutAll
                flyData.addData(data)
                flyCallback.flyResponse(true, null, flyData)
            }
        } catch (e : Exception){
            LogMessage.e(scope.TAG, e.toString())
            flyCallback.flyResponse(false, e, flyData)
        }
    }
}
