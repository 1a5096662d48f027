package com.norroria.flynetwork

/**
 * Custom lazy implementation that supports resetting the initialization.
 */
class ResettableLazy<T>(private val initializer: () -> T) {
    @Volatile
    private var _value: T? = null

    fun reset() {
        _value = null  // Reset the initialization state
    }

    val value: T get() {
        var v = _value
        if (v == null) {
            synchronized(this) {
                v = _value
                if (v == null) {
                    v = initializer()
                    _value = v
                }
            }
        }
        return v!!  // Return the initialized value
    }
}
