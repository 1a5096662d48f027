/*
 * Holds one backup's size and date as text, plus a skip flag and file id.
 */
package com.norroria.flycommons.models

import com.norroria.emptyStringFE

data class BackupInfo(
        var fileSize: String,
        var date: String,
        var skipProfile: Boolean = false,
        var fileId: String = emptyStringFE()
)
