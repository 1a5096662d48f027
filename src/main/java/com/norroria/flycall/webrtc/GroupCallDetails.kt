/*
 * The details of a call message the SDK sends for a call: its ids, room, group, mode, type,
 * times, status, link and caller name. Times are microsecond strings.
 */
package com.norroria.flycall.webrtc

import java.util.UUID

class GroupCallDetails {
    var messageId: String = UUID.randomUUID().toString()
    var id: String = ""
    var roomId: String = ""
    var groupId: String = ""
    var callMode: String = ""
    var callType: String = ""
    var callTime: String = ""
    var startTime: String = ""
    var endTime: String = ""
    var callFrom: String = ""
    var callStatus: String = ""
    var sessionStatus: String = ""
    var callLink: String = ""
    var callerName: String = ""
}
