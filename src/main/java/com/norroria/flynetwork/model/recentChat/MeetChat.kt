/*
 * Mutable meeting details; all three fields are nullable but have no defaults, so each must be
 * passed.
 */
package com.norroria.flynetwork.model.recentChat

data class MeetChat(
    var title:String?,
    var link:String?,
    var scheduledDateTime:Long?
)
