/*
 * Names the two cameras a call can switch between.
 */
package com.norroria.flycall.call.utils

enum class CameraPosition {
    FrontCamera,
    BackCamera
}
