package com.norroria.api.models

/**
 * This class defines the properties of BusyStatus
 *
 * @property id : id of BusyStatus
 * @property status : Status of BusyStatus
 * @property isCurrentStatus : True when the busy status is set as current status otherwise False
 */
data class BusyStatus(var id: Long, var status: String, var isCurrentStatus: Boolean = false)
