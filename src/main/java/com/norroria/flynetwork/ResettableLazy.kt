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
        if (_value == null) {
            synchronized(this) {
                if (_value == null) {
                    _value = initializer()
                }
            }
        }
        return _value!!  // Return the initialized value
    }
}
