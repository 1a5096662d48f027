package com.norroria.api.models

/**
 * The data class Profile status
 */
data class ProfileStatus(
    var id: Long,
    var status: String,
    var isCurrentStatus: Boolean = false
)
