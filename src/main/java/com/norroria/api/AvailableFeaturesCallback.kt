package com.norroria.api

import com.norroria.flycommons.Features

/**
 * The interface Available features callback
 *
 */
interface AvailableFeaturesCallback {
    /**
     * Update available features when feature update is received
     *
     * @param features
     */
    fun onUpdateAvailableFeatures(features: Features)
}
