/*
 * Callback pair reporting whether joining a call succeeded, with an Error on failure.
 */
package com.norroria.flycall.webrtc.api

interface JoinCallActionListener {
    fun onSuccess()
    fun onFailure(error: com.norroria.flycommons.Error)
}
