package com.norroria.api

/**
 * An interface responsible for broadcast received for admin block for sdk events.
 */
interface AdminBlockHelper {

    /**
     * Method triggers post admin block for user event is completed
     */

    fun onAdminBlockedUser(jid: String, status: Boolean) {
    }


    /**
     * Method triggers post admin block for other user event is completed
     */

    fun onAdminBlockedOtherUser(jid: String, type: String, status: Boolean) {
    }

}
