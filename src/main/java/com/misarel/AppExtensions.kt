/*
 * Small helpers of the app, as the SDK's FlyExtensions has them: the log tag of an object (kept apart from
 * Tag.kt, whose TAG getter has the same JVM signature), a list index check and the data of an SDK result map.
 */
package com.misarel

import com.norroria.FlyExtensions

fun getTAG(any: Any): String = FlyExtensions.getTAG(any)

fun isValidIndex(index: Int): Boolean = index > -1

/** The value an SDK callback put under "data" in its result map. */
fun getData(data: HashMap<String, Any>): Any? = FlyExtensions.getData(data)
