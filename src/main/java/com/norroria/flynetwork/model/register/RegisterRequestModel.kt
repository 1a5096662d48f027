/*
 * What the app passes to FlyNetwork.registerUser / registerTrialUser: the user's id, push token,
 * licence key and device id, with the optional user type and metadata.
 */
package com.norroria.flynetwork.model.register

import com.norroria.flycommons.models.MetaData

data class RegisterRequestModel(
    val userId: String,
    val firebaseToken: String,
    val licenseKey: String,
    val forceRegister: Boolean,
    val uniqueID: String,
    val userType: String = "",
    val metdataList: List<MetaData> = emptyList()
)
