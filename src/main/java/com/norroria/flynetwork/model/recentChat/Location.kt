/*
 * Pairs optional latitude and longitude doubles; either may be absent and defaults to null.
 */
package com.norroria.flynetwork.model.recentChat

data class Location(val latitude: Double? = null,
                    val longitude: Double? = null)
