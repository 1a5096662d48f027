/*
 * Maps one key to a list of strings with read-only references, though the ArrayList contents stay
 * mutable.
 */
package com.norroria.flycommons.models

data class MetaDataUserList(
    val key: String = "",
    val value: ArrayList<String> = ArrayList()
)
