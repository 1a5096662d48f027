/*
 * License payload holding an API base URL and a trial-mode flag, both nullable.
 */
package com.norroria.flynetwork.model.licensedetails

import com.google.gson.annotations.SerializedName

data class Data(

	@SerializedName("apiBaseUrl") var apiBaseUrl : String? = null,
	@SerializedName("trialMode") var trialMode : Boolean? = null

)
