/*
 * License reply whose nested Data, message and status are all nullable and are mapped by their
 * Gson SerializedName names.
 */
package com.norroria.flynetwork.model.licensedetails

import com.google.gson.annotations.SerializedName

data class LicenseDetailResponse(

	@SerializedName("data") val data : Data? = null,
	@SerializedName("message") val message : String? = null,
	@SerializedName("status") val status : Int? = null

)
