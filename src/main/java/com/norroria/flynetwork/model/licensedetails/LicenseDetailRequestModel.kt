/*
 * Groups a license key with encrypt key and IV strings; as a plain class, it has no data-class
 * equality or copy.
 */
package com.norroria.flynetwork.model.licensedetails

class LicenseDetailRequestModel(
    val licenseKey: String,
    val encryptKey: String,
    val encryptIv: String
)
