/*
 * Builds an OriginLocation from the origin in DealDefaultValues; a null origin gives null code,
 * name and type.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension

import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state.OriginLocation
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealDefaultValues

fun DealDefaultValues.toOriginLocation() = OriginLocation(
    code = origin?.code,
    name = origin?.selectedItemLabel ?: origin?.name,
    type = origin?.type
)
