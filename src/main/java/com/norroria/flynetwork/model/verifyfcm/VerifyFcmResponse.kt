/*
 * Gson response envelope holding an error flag, an integer status, a message and the nested Data
 * payload, all nullable.
 */
package com.norroria.flynetwork.model.verifyfcm

import com.google.gson.annotations.SerializedName

data class VerifyFcmResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("error")
	val error: Boolean? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
