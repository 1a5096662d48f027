/*
 * When invoked, passes the stored flag b to the profile listener's myProfileUpdated callback.
 */
package com.norroria.api

class ChatEventsManagerOnProfileListenerClosure(
    private val b: Boolean
): ()-> Unit{
    override fun invoke() {
        ChatEventsManager.profileEventsListener?.myProfileUpdated(
            b
        )
    }
}
