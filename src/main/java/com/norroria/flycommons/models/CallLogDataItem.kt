/*
 * Carries one call log record as Gson maps it from JSON, each property bound to the key named in
 * its SerializedName; the user lists stay raw strings and the metadata stays an unparsed
 * JsonElement.
 */
package com.norroria.flycommons.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class CallLogDataItem {

    @SerializedName(value = "roomId")
    var roomId: String? = ""

    @SerializedName(value = "groupId")
    var groupId: String? = ""

    @SerializedName(value = "fromUser")
    var fromUser: String? = ""

    @SerializedName(value = "toUser")
    var toUser: String? = ""

    @SerializedName(value = "userList")
    var userList: String? = ""

    @SerializedName(value = "inviteUserList")
    var inviteUserList: String? = ""

    @SerializedName(value = "callType")
    var callType: String? = ""

    @SerializedName(value = "callMode")
    var callMode: String? = ""

    @SerializedName(value = "callerDevice")
    var callerDevice: String? = ""

    /**
     * The time and state fields are nullable with a default of 0, so callers must handle both null
     * and 0.
     */
    @SerializedName(value = "startTime")
    var startTime: Long? = 0

    @SerializedName(value = "endTime")
    var endTime: Long? = 0

    @SerializedName(value = "callTime")
    var callTime: Long? = 0

    @SerializedName(value = "callState")
    var callState: Int? = 0

    @SerializedName(value = "sessionStatus")
    var sessionStatus: String? = ""

    /**
     * Bound to the JSON key metadata rather than the property name, so renaming this property does
     * not change what Gson reads.
     */
    @SerializedName(value = "metadata")
    var callMetaDataFromApiResponse: JsonElement? = null

    /**
     * Prints every field, labelling the metadata as metaData instead of its property name.
     */
    override fun toString(): String {
        return "CallLogDataItem(roomId=$roomId, groupId=$groupId, fromUser=$fromUser, toUser=$toUser, userList=$userList, inviteUserList=$inviteUserList, callType=$callType, callMode=$callMode, callerDevice=$callerDevice, startTime=$startTime, endTime=$endTime, callTime=$callTime, callState=$callState, sessionStatus=$sessionStatus, metaData=$callMetaDataFromApiResponse)"
    }


}
