package com.tornetec.android.totoro.homepage.extensions

import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealOrigin

/**
 * Converts a [SearchItemLocation] into a [DealOrigin].
 *
 * This extension function maps the fields of the [SearchItemLocation]
 * (such as city name, code, secondary label, and type) to the corresponding
 * properties in the [DealOrigin] data class.
 *
 * @receiver SearchItemLocation The search item location to be converted.
 * @return DealOrigin A new instance of DealOrigin containing the mapped data.
 */
fun SearchItemLocation.toDealOrigin(): DealOrigin =
    DealOrigin(
        code = this.code,
        name = this.title,
        selectedItemLabel = this.secondaryLabel,
        type = this.type.name
    )
