/*
 * Holds three constant string identifiers named for group operations, each exposed statically to
 * Java.
 */
package com.norroria.flydatabase

object DatabaseConstants {
    @JvmStatic
    val GROUP_ADD_PARTICIPANT = "com.contus.group.add.participants"
    @JvmStatic
    val CREATE_GROUP = "com.contus.create.group"
    @JvmStatic
    val CREATE_GROUP_INFO_UPDATE = "com.contus.create.group.info.update"
}
