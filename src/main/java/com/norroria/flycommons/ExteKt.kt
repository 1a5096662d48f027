@file:JvmName("ExteKt")

package com.norroria.flycommons

/**
 * @param message e.g. on success, map.addMessage1("success")
 */
fun HashMap<String, Any>.addMessage1(message: String) {
    this[FlyConstants.MESSAGE] = message
}
