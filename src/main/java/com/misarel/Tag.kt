/*
 * The log tag of any object (an extension property; getTAG in AppExtensions.kt gives the same as a function).
 */
package com.misarel

val Any.TAG: String
    get() = getTAG(this)
