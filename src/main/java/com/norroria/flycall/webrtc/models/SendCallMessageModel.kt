/*
 * Mutable set of call message fields, each nullable and null at first, so callers set only the
 * fields they need after construction.
 */
package com.norroria.flycall.webrtc.models

import java.util.ArrayList

class SendCallMessageModel {
    var validateCall: Boolean? = null
    var callStatus: String? = null
    var roomId: String? = null
    var groupId: String? = null
    var callMode: String? = null
    var callType: String? = null
    var callTime: String? = null
    var userJid: String? = null
    var userList: ArrayList<String>? = null
    var inviteUserList: ArrayList<String>? = null
    var notificationData: Map<String, String>? = null
    var callMetadata:String? = null
}
