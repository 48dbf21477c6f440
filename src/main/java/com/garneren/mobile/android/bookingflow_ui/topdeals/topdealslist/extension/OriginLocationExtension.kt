/*
 * Copies an OriginLocation's name, code and type field by field into a DealLocation, with no
 * conversion or defaults.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension

import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealLocation
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state.OriginLocation

fun OriginLocation.toTopDealLocation() = DealLocation(
    name = name,
    code = code,
    type = type
)
