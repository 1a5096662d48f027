package com.norroria.api

import com.norroria.flycommons.FlyCallback
import com.norroria.flydatabase.FlyDatabaseManager
import com.norroria.flydatabase.model.ChatTagModel

import kotlinx.coroutines.CoroutineScope

/**
 * Create or update chat tag data in the database
 *
 * @param chatTagModel - New or Updated chat tag data
 * @param flyCallback Instance of [FlyCallback] to return some data
 */
internal class FlyCoreCreateOrUpdateChatTagdataClosure(
    private val chatTagModel: ChatTagModel,
    private val flyCallback: FlyCallback
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FlyDatabaseManager.CHAT_TAG.insertOrUpdateChatTagData(chatTagModel)
        flyCallback.flyResponse(true, null, hashMapOf())
    }
}
