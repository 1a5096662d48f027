/*
 * String constants in a companion object; @JvmStatic lets Java callers read them as static getters
 * instead of through Companion.
 */
package com.norroria.flycommons

class FlyConstants {
    companion object{
        @JvmStatic
        val PIN_EXPIRE_DAYS = "pinExpireDays"
        @JvmStatic
        val PIN_TIMEOUT = "pinTimeOut"
        @JvmStatic
        val MESSAGE = "message"
        @JvmStatic
        val DATA = "data"
        @JvmStatic
        val TOKEN = "token"
        @JvmStatic
        val IS_FIRST_TIME = "isFirstTime"
        @JvmStatic
        val PARAMS = "params"
        @JvmStatic
        val HTTP_STATUS_CODE = "http_status_code"
    }
}
