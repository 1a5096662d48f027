package com.norroria.api

/**
 * Callback object for an method which has no return type.
 *
 */
fun interface ChatActionListener {
    /**
     * Method triggers post action is completed with results
     *
     * @param isSuccess true if operation done successfully
     * @param message   error message if [isSuccess] is false
     */
    fun onResponse(isSuccess: Boolean, ex: String?)
}
