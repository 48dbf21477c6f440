/*
 * Describes a stopover by an optional code and label, with its type defaulting to airport.
 */
package com.garneren.mobile.android.travelapi.offers.model.referencedata.response

import com.garneren.mobile.android.feature.referencedata.domain.model.OriginDestinationType

data class Stopover(
    val code: String? = null,
    val label: String? = null,
    val type: OriginDestinationType = OriginDestinationType.AIRPORT,
)
