/*
 * Shared string constants; TAG is the tag that the network request functions pass to LogMessage.d.
 */
package com.norroria.flynetwork

class NetworkConstants {
    companion object {

        const val TAG = "FLyNetwork"

        const val DELETE = "delete"

        const val DELETE_ALL = "delete_all"

        const val DATA = "data"

        const val CALL_ID ="callId "

        const val MESSAGE= "message"

        const val STATUS = "status"

    }
}
