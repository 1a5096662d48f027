/*
 * The plain-argument forms of two com.norroria helpers whose extension forms stand in FlyExtensions.kt
 * (one file can't hold both: their JVM signatures are the same).
 */
package com.norroria

fun getTAG(any: Any): String = FlyExtensions.getTAG(any)

fun getData(map: HashMap<String, Any>): Any? = FlyExtensions.getData(map)
