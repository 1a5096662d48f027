package com.norroria.api

import com.norroria.AppUtils
import com.norroria.R
import com.norroria.addMessage
import com.norroria.getMessage
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import kotlinx.coroutines.CoroutineScope

/**
 * Reports the failure of an offline group operation to the specified [flyCallback].
 *
 * This function checks whether the application has an active internet connection. If there is no internet connection,
 * it adds a message to the [onlineGroupResultMap] indicating that no internet connection is available.
 * If there is an internet connection but the chat server is not connected, it adds a message indicating that the chat server
 * is not connected. Finally, it invokes the [flyCallback] with a failure status, an [FlyException] containing the error message,
 * and the [onlineGroupResultMap] as the result map.
 *
 * @property onlineGroupResultMap The [HashMap] representing the result map for the online group operation.
 * @property flyCallback The [FlyCallback] to be invoked with the failure status and associated data.
 */
internal class GroupManagerCreateOfflineGroupClosure2(
    private val onlineGroupResultMap: HashMap<String, Any>,
    private val flyCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Check if there is an active internet connection
        if (!AppUtils.isNetConnected(ChatManager.applicationContext)) {
            // Add a message indicating no internet connection is available
            onlineGroupResultMap
                    .addMessage(
                        ChatManager.applicationContext
                                .getString(R.string.fly_no_internet_toast_message)
                    )
        } else {
            // Add a message indicating the chat server is not connected
            onlineGroupResultMap
                    .addMessage(
                        ChatManager.applicationContext
                                .getString(R.string.fly_chat_server_not_connected)
                    )
        }

        // Invoke the flyCallback with a failure status, FlyException containing the error message,
        // and the onlineGroupResultMap as the result map
        flyCallback.flyResponse(
                false,
            FlyException(
                    onlineGroupResultMap.getMessage(),
                    900
            ),
            onlineGroupResultMap
        )
    }
}
