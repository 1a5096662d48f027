/*
 * Carries a file token and a thumbnail token that is optional at construction and can be
 * reassigned later.
 */
package com.norroria.flynetwork.model.profile

data class Data(
    val fileToken: String,
    var fileTokenThumb: String = ""
)
