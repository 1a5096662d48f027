package com.norroria.api

import com.norroria.R
import com.norroria.addData
import com.norroria.addMessage
import com.norroria.flycommons.Constants
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.exception.FlyException
import com.norroria.xmpp.FlyXMPP
import com.norroria.xmpp.StanzaResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Requests the list of all groups from the server and returns the result through the [getGroupCallback].
 *
 * This sends a request to fetch the list of all groups from the server through the XMPP controller returned by
 * [FlyXMPP.getXMPPController] and its getGroups method. In case of success, it adds the list of group profiles from the local database
 * to the [getGroupResultMap] and notifies the [getGroupCallback]. In case of failure,
 * it adds an error message to the [getGroupResultMap] and notifies the [getGroupCallback] with that map.
 *
 * @property getGroupResultMap The [HashMap] to store the result of the group retrieval operation.
 * @property getGroupCallback The [FlyCallback] to be invoked with the result of the group retrieval operation.
 */
internal class GroupManagerGetAllGroupsClosure(
    private val getGroupResultMap: HashMap<String, Any>,
    private val getGroupCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FlyXMPP.getXMPPController().getGroups(java.lang.String.format(ChatManager.applicationContext.getString(R.string.fly_sample_domain), Constants.getGroupHost()), object : StanzaResponseListener {

            /**
             * Handles the successful retrieval of the list of all groups from the server.
             *
             * This function is called when the server response indicates that the operation was successful. It adds
             * the list of group profiles from the local database to the [getGroupResultMap] for further processing
             * and notifies the [getGroupCallback] of the successful operation.
             *
             * @param resultData The data associated with the success response (not used in this implementation).
             */
            override fun onSuccess(
                resultData: Any?
            ) {
                // Add the list of group profiles from the local database to the getGroupResultMap
                getGroupResultMap.addData(GroupManager.getGroupsProfilesFromDB())

                // Notify the getGroupCallback of the successful operation
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    getGroupCallback.flyResponse(true, null, getGroupResultMap)
                }
            }

            /**
             * Handles the failure of the group retrieval request.
             *
             * This function is called when the group retrieval request failed. It adds the failure message to the
             * [getGroupResultMap] for further processing and passes the map to the [getGroupCallback].
             *
             * @param message The error message indicating the failure of the group retrieval request.
             */
            override fun onFailure(message: String) {
                // Add the failure message to the getGroupResultMap
                getGroupResultMap.addMessage(message)

                // Notify the getGroupCallback with the result map
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    getGroupCallback.flyResponse(
                            false,
                            FlyException(message, 801),
                            getGroupResultMap
                    )
                }
            }
        })
    }
}
