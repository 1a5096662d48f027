/*
 * Describes a web QR session's socket and device; only deviceOsVersion is optional, defaulting to
 * emptyString().
 */
package com.norroria.flynetwork.model

import com.norroria.emptyString

data class WebQrSessionDetail(
    val socketId: String,
    val deviceType: String,
    val lastLoginAt: String,
    val deviceOsVersion: String? = emptyString(),
    val deviceId: String
)
