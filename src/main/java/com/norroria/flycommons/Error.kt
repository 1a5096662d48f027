/*
 * The reasons a call join fails, each with the error code the signalling server or the SDK gives it.
 */
package com.norroria.flycommons

import com.norroria.flycommons.exception.ErrorCode

enum class Error(val code: Int) {
    INTERNAL_SERVER_ERROR(500),
    INVALID_CALL_LINK(100640),
    MAX_USERS_REACHED(100641),
    CALL_ENDED_ALREADY(100642),
    JANUS_CONNECTION_ERROR_CODE(ErrorCode.JANUS_CONNECTION_ERROR_CODE),
    SIGNAL_SERVER_CONNECTION_NOT_AVAILABLE(ErrorCode.SIGNAL_SERVER_CONNECTION_NOT_AVAILABLE)
}
