/*
 * Holds a sent date string, empty by default, and optional user ids.
 */
package com.norroria.flydatabase.model

data class BusyStatusModel(var busyStatusSentDate: String = "",
                           var busyStatusSentUsers: List<String>? = null)
