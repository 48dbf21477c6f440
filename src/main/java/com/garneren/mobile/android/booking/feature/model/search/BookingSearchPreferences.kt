/*
 * Bundles optional search defaults (origin and destination stopovers and a cabin class code), each
 * null unless given.
 */
package com.garneren.mobile.android.booking.feature.model.search

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

data class BookingSearchPreferences(
    val origin: Stopover? = null,
    val destination: Stopover? = null,
    val cabinClassCode: String? = null
)
