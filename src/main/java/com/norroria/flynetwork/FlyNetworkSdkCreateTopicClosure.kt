/*
 * Creates a topic through the network API and reports the outcome through a FlyCallback.
 * createTopicMetadataObject turns the metadata list into a JSON object, which is sent along with
 * the topic name. On HTTP 200 the body text is parsed as a JSONObject and passed to
 * topicResponseCallBack. Failures go through two catch levels, and each calls the callback in a
 * different way.
 */
package com.norroria.flynetwork

import com.google.gson.JsonObject
import com.norroria.flycommons.models.MetaData
import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.exception.FlyException
import com.norroria.flynetwork.model.topicid.RequestTopicCreationModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class FlyNetworkSdkCreateTopicClosure(
    private val sdk: FlyNetworkSdk,
    private val metaData: List<MetaData>,
    private val topicName: String,
    private val flyCallback: FlyCallback,
    private val createTopicResult: HashMap<String, Any>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val metaDataObject = JsonObject()
        sdk.createTopicMetadataObject(metaData, metaDataObject)
        val requestTopicCreationModel =
            RequestTopicCreationModel(topicName, metaDataObject)
        try {
            val response = sdk.apiCalls?.createTopic(requestTopicCreationModel)
            try {
                // The check needs an exact 200, so a 201 reply still takes the else branch and
                // reaches the callback as a FlyException carrying code 201.
                if (response!!.isSuccessful && response.code() == 200) {
                    val jsonObjectForTopicName =
                        JSONObject(sdk.getStringFromRetrofitResponse(response.body()))
                    sdk.topicResponseCallBack(
                        jsonObjectForTopicName,
                        flyCallback,
                        createTopicResult,
                        response.code()
                    )
                } else {
                    LogMessage.e(FlyExtensions.getTAG(scope), response.message().toString())
                    flyCallback.flyResponse(
                        false,
                        FlyException(
                            response.message(),
                            response.code()
                        ), createTopicResult
                    )
                }
            } catch (exception: Exception) {
                // Errors raised while reading or parsing the reply reach the callback unchanged,
                // on the current dispatcher, together with the shared result map.
                LogMessage.e(FlyExtensions.getTAG(scope), exception.toString())
                flyCallback.flyResponse(false, exception, createTopicResult)
            }
        } catch (e: Exception) {
            LogMessage.e("CREATE_TOPIC", "EXCEPTION----$e")
            // Only this outer path switches to the main dispatcher, and it passes the callback a
            // new empty map instead of createTopicResult.
            withContext(Dispatchers.Main.immediate) {
                val createTopicCallResult = HashMap<String, Any>()
                flyCallback.flyResponse(false, e, createTopicCallResult)
            }
        }
    }
}
