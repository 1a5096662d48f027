package com.norroria.backup

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StatusModel(
    var id: String,
    var jid: String,
    var acknowledgedTime: String? = null,
    var receivedTime: String? = null,
    var seenTime: String? = null,
    var broadcastMessageId: String? = null,
) : Parcelable
