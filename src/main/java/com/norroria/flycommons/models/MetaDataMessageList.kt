/*
 * Maps one key to a list of strings; both default to empty, so a no-argument constructor exists.
 */
package com.norroria.flycommons.models

data class MetaDataMessageList(
    var key: String = "",
    var value: ArrayList<String> = ArrayList()
)
