/*
 * Immutable invoice address and company details; every field defaults to null, so callers pass
 * only what they have.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

data class ResInvoiceRequest(
    val name: String? = null,
    val streetAndHouseNumber: String? = null,
    val addressLine2: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val countryCode: String? = null,
    val emailAddress: String? = null,
    val company: String? = null,
    val vatNumber: String? = null,
)
