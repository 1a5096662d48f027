package com.norroria.api

import com.norroria.FlyExtensions
import com.norroria.R
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import com.norroria.xmpp.chat.models.CreateGroupModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Initiates the creation of a group via an IQ (XMPP Info/Query) request.
 *
 * The group creation request is sent to the server and both the success and failure
 * responses are reported back to the app via [FlyCallback] on the main thread.
 *
 * @property createGroupModel The model containing the details of the group to be created.
 * @property resultMap A map to store the result of the operation, which is updated with either
 * success data or error information.
 * @property flyCallback A callback interface to notify success or failure states to the calling context.
 *
 * @see FlyCallback
 */
internal class GroupManagerCreateGroupIQCallClosure(
    val createGroupModel :  CreateGroupModel,
    val resultMap: HashMap<String, Any>,
    val flyCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlyXMPP.getXMPPController().createGroup(createGroupModel, object : StanzaResponseListener {

            override fun onSuccess(resultData: Any?) {
                FlyExtensions.addData(resultMap, createGroupModel)
                FlyExtensions.addMessage(resultMap, ChatManager.applicationContext.getString(R.string.fly_info_group_created_success_message))
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    flyCallback.flyResponse(true,null,resultMap)
                }
            }

            override fun onFailure(message: String) {
                FlyExtensions.addMessage(resultMap,message)
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    flyCallback.flyResponse(false,FlyException(message, 801),resultMap)
                }
            }
        })
    }
}
