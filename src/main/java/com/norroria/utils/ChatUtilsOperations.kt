/*
 * Builds the XMPP resource name a device logs in with: the current time in milliseconds with a
 * random number after it, so two devices of one user never share a resource.
 */
package com.norroria.utils

import kotlin.random.Random

class ChatUtilsOperations {

    fun generateRandomTimestampString(): String = "${System.currentTimeMillis()}${Random.nextInt(1000, 10000)}"
}
