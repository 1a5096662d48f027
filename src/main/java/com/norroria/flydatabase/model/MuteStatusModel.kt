/*
 * Mute update record; all three fields are nullable and default to null.
 */
package com.norroria.flydatabase.model

data class MuteStatusModel(
    var userJId:String? = null,
    var isGroupChat:Boolean? = null,
    var muteUpdateTime:String? = null
)
