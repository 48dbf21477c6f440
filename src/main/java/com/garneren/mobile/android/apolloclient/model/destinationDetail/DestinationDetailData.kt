package com.garneren.mobile.android.apolloclient.model.destinationDetail

import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation

/**
 * Domain model for destination detail data
 */
data class DestinationDetailData(
    val destinationDetail: InspiredDestinationLocation? = null
)
