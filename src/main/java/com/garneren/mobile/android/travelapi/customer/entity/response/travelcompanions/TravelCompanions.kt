package com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * The travel companions of a customer, cached per customer id; the companions themselves are
 * stored in their own table and set on the loaded object.
 */
@Entity
data class TravelCompanions(
    @PrimaryKey var customerId: String = "",
    var refreshDate: Long = 0L,
    @Embedded(prefix = "TRAVEL_COMPANIONS_LINKS_") var links: TravelCompanionsLinks? = null,
    @Ignore var travelCompanionList: List<TravelCompanion> = emptyList(),
)
