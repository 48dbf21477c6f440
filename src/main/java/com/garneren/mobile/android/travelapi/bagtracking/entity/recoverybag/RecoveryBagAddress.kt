/*
 * Plain value holder for a recovery bag address; every part is nullable, and validityDate defaults
 * to null.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

data class RecoveryBagAddress(
    val city: String?,
    val country: String?,
    val stateOrRegion: String?,
    val postalCode: String?,
    val addressLine: String?,
    val validityDate: String? = null
)
