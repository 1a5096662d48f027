/*
 * The place a location message shares.
 */
package com.norroria.api.chat

class LocationMessageParams {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
