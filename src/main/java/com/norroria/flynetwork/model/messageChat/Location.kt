/*
 * Holds a latitude and longitude with two keys, each nullable with a null default.
 */
package com.norroria.flynetwork.model.messageChat

import java.io.Serializable

data class Location(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val locationResolvedKey: String? = null,
    val mid: String? = null
) : Serializable
