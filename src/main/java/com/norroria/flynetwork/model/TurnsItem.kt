/*
 * Holds one turn entry with its username and password, all nullable.
 */
package com.norroria.flynetwork.model

data class TurnsItem(

	val password: String? = null,

	val turn: String? = null,

	val username: String? = null
)
