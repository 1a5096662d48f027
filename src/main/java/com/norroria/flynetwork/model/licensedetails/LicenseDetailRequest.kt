/*
 * Holds a single license key, which Gson writes under the JSON name licenseKey.
 */
package com.norroria.flynetwork.model.licensedetails

import com.google.gson.annotations.SerializedName

data class LicenseDetailRequest(

	@SerializedName("licenseKey") val licenseKey: String

)
