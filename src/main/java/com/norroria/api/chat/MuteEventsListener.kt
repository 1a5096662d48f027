package com.norroria.api.chat

interface MuteEventsListener {

    /**The method will call while on success muting or unmuting based on status provided */
    fun updateMuteSettings(isSuccess: Boolean, message: String,isMuteStatus: Boolean) {}

    /**The method will call while on success muting or unmuting the users based on status provided*/
    fun onMuteStatusUpdated(isSuccess: Boolean, message: String, jidList: List<String>,muteStatus: Boolean){}
}
