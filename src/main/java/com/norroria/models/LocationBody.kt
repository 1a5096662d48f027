/*
 * LocationBody: the "location" part of a sent message body (MessageBody), its coordinates.
 */
package com.norroria.models

import java.io.Serializable

class LocationBody(var latitude: Double = 0.0, var longitude: Double = 0.0) : Serializable
