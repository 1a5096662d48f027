/*
 * Gson-mapped payload of a verify-FCM reply; each field is nullable and comes from the JSON key
 * named in its annotation.
 */
package com.norroria.flynetwork.model.verifyfcm

import com.google.gson.annotations.SerializedName

data class Data(

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("deviceToken")
	val deviceToken: String? = null,

	@field:SerializedName("status")
	val status: String? = null,

	@field:SerializedName("username")
	val username: String? = null
)
