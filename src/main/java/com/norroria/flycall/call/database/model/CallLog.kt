/*
 * Defines the call_logs Room entity, holding one row per call keyed by roomId. Each row holds the
 * participants, call type and mode, timestamps, state flags and contact display data. The
 * ArrayList fields need a registered type converter, such as the JSON one, to fit in a column.
 */
package com.norroria.flycall.call.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "call_logs")
data class CallLog(

    @PrimaryKey
    var roomId: String? = null,

    var groupId: String? = null,

    var fromUser: String? = null,

    var toUser: String? = null,

    var userList: ArrayList<String>? = null,

    var inviteUserList: ArrayList<String>? = null,

    var callType: String? = null,

    var callMode: String? = null,

    var callerDevice:String? = null,

    var startTime: Long? = null,

    var endTime: Long? = null,

    var callTime: Long? = null,

    var callState: Int? = null,

    var sessionStatus:String? = null,

    var isSync: Boolean = false,

    var isDisplay: Boolean = false, //for missed call

    var isCarbonAnswered: Boolean = false,

    var nickName: String? = null,

    var profileImage: String? = null,

    var mobileNumber: String? = null,

    var searchKey: String? = null,

    var isDeleted: Boolean = false,

    var callMetaData: String? = null
) {

    /**
     * Stored in a column named rowid, which getLastCallLog sorts on. It is declared in the class
     * body, so the data-class equals, hashCode, copy and toString ignore it.
     */
    @ColumnInfo(name = "rowid")
    var rowId: Long = 0 // to save by row id count order by rowid desc
}
