/*
 * Fetches license configuration details. The argument named chatType is sent as the licenseKey
 * query parameter.
 */
package com.norroria.flynetwork

import com.norroria.flynetwork.model.licensedetails.LicenseDetailResponse
import com.norroria.shadow.retrofit2.Response
import com.norroria.shadow.retrofit2.http.GET
import com.norroria.shadow.retrofit2.http.Query

interface ConfigApiCalls {

    @GET(EndPoints.LICENSE_DETAILS)
    suspend fun getLicenseConfigDetails(@Query("licenseKey") chatType: String): Response<LicenseDetailResponse>

}
