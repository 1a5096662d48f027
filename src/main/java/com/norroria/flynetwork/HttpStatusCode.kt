/*
 * Status values compared with the status field of server response bodies.
 */
package com.norroria.flynetwork

class HttpStatusCode {
    companion object {
        const val SUCCESS = 200

        const val NOT_FOUND = 204

        const val AUTH_TOKEN_ERROR = 401

        const val INTERNAL_SERVER_ERROR = 500
    }
}
