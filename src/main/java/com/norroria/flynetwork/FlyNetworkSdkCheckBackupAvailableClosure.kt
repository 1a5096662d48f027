/*
 * Asks the backup API whether a backup exists and reports the outcome to a FlyCallback on the main
 * thread. When invoked in a coroutine, it reads the status inside the response body. A status of
 * 200 fills the shared result map, saves the backup details to Prefs and reports success. A status
 * of 204 reports success with is_backup_available set to false, and any other status reports a
 * failure. Unsuccessful HTTP responses go to flyNetworkSdk.apiCallFailure, and any exception
 * thrown during the call or while reading the body goes to apiCallException, both with the same
 * map and callback.
 */
package com.norroria.flynetwork

import com.norroria.FlyExtensions
import com.norroria.flycommons.FlyCallback
import com.norroria.flycommons.FlyUtils
import com.norroria.flycommons.LogMessage
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.exception.FlyException
import com.norroria.flycommons.models.BackupInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Checks whether a backup is available and stores the backup details on success.
 */
internal class FlyNetworkSdkCheckBackupAvailableClosure(
    private val flyNetworkSdk: FlyNetworkSdk,
    private val checkBackupResultMap: HashMap<String, Any>,
    private val checkBackupCallback: FlyCallback
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response =
                flyNetworkSdk.backupApiCalls.checkBackupAvailable()
            if (response.isSuccessful) {
                LogMessage.d("FLyNetwork", "#apicall checkBackupAvailable response success")
                // The branch depends on the status field in the body, not on the HTTP code, and a
                // null body throws and is handled by the catch block.
                when (response.body()!!.status) {
                    200 -> {
                        FlyExtensions.addHttpStatusCode(
                            checkBackupResultMap,
                            200
                        )
                        FlyExtensions.addMessage(
                            checkBackupResultMap,
                            "Backup Available"
                        )
                        checkBackupResultMap["is_backup_available"] = true
                        // The size is converted to a string. If data, size or lastUpdated is
                        // missing, the code throws before anything is saved, but the map already
                        // holds the status, the message and the availability flag.
                        val backupInfo = BackupInfo(
                            response.body()!!.data!!.size!!.toString(),
                            response.body()!!.data!!.lastUpdated!!, true
                        )
                        val backupInfoStr =
                            FlyUtils.getGSONInstance().toJson(backupInfo)
                        // Both preference entries are written before the callback is posted, so
                        // they are already stored when success is reported.
                        Prefs.save("should_show_restore", true)
                        Prefs.save("backup_info", backupInfoStr)

                        FlyExtensions.addData(
                            checkBackupResultMap,
                            backupInfo
                        )
                        flyNetworkSdk.executeCodeInMainThread {
                            checkBackupCallback.flyResponse(
                                true,
                                null,
                                checkBackupResultMap
                            )
                        }
                    }
                    // No status code or message is added to the map in this case.
                    204 -> {
                        checkBackupResultMap["is_backup_available"] = false
                        flyNetworkSdk.executeCodeInMainThread {
                            checkBackupCallback.flyResponse(
                                true,
                                null,
                                checkBackupResultMap
                            )
                        }
                    }
                    else -> {
                        flyNetworkSdk.executeCodeInMainThread {
                            checkBackupCallback.flyResponse(
                                false,
                                FlyException("STATUS _FAILED", 805),
                                checkBackupResultMap
                            )
                        }
                    }
                }
            } else {
                LogMessage.d("FLyNetwork", "#apicall checkBackupAvailable response failure")
                flyNetworkSdk.apiCallFailure(checkBackupResultMap, response.code(), response.message(), checkBackupCallback)
            }
        } catch (e: Exception) {
            LogMessage.d("FLyNetwork", "#apicall checkBackupAvailable response Exception")
            flyNetworkSdk.apiCallException(e, checkBackupResultMap, checkBackupCallback)
        }
    }
}
