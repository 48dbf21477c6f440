/*
 * Plain value holder for a passenger's phones, emails, first name, up to three last names and pnr,
 * all nullable.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag

data class RecoveryBagPassenger(
    val phone1: String?,
    val phone2: String?,
    val email1: String?,
    val email2: String?,
    val firstname: String?,
    val lastname1: String?,
    val lastname2: String?,
    val lastname3: String?,
    val pnr: String?
)
