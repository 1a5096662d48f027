/*
 * Publishes the chat tag list, taken from an event payload by getData, to the dashboard model's
 * chatTagList.
 */
package com.misarel.viewmodels

import com.misarel.getData
import com.misarel.getTAG
import com.norroria.flycommons.LogMessage
import kotlinx.coroutines.CoroutineScope

fun updateChatTagData(scope: CoroutineScope, data: HashMap<String, Any>, model: DashboardViewModel) {
    var updateList: ArrayList<Any?>? = ArrayList()
    try {
        updateList = getData(data) as java.util.ArrayList<Any?>?
    } catch (e: Exception) {
        LogMessage.e(getTAG(scope), e.toString())
    }
    // If the cast throws, the initial empty ArrayList is posted; a null from getData is posted as
    // null.
    model.chatTagList.value = updateList
}
