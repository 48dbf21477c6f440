/*
 * Describes one traveler offered from a profile; the birth date is a plain string and every field
 * is optional.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

data class Traveler(
    val birthDate: String? = null,
    val customer: Boolean? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val title: String? = null,
    val travelerKey: Int? = null,
    val travelerSource: String? = null,
)
