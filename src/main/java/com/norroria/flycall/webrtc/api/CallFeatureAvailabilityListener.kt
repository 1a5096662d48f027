/*
 * Single-method callback that checks a FeaturesList and returns a Boolean result.
 */
package com.norroria.flycall.webrtc.api

import com.norroria.flycommons.FeaturesList

interface CallFeatureAvailabilityListener {
    fun validateCallFeatureAvailability(featureList: FeaturesList): Boolean
}
