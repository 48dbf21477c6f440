package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.bookingflow_ui.flightlist.model.Co2Information
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.EnvironmentalInformation

/**
 * Converts [EnvironmentalInformation] to [Co2Information].
 *
 * @return [Co2Information] with non-empty text when available; otherwise `null`.
 */
internal fun EnvironmentalInformation?.toCo2Information(): Co2Information? {
    // The takeIf drops empty text, so a null receiver, a null co2Text and an empty co2Text all
    // give null rather than an empty card.
    return this?.text
        ?.takeIf { it.isNotNullOrEmpty() }
        ?.let { Co2Information(it) }
}
