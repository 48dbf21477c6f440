/*
 * Converts a detailed top deal from the UI model into the home page inspiration model. Each date
 * field is passed to Date and rendered as yyyy-MM-dd text, and most missing nested values become
 * null. Currency falls back to an empty string, and each duration unit falls back to DAY.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.extension

import com.garneren.mobile.android.apolloclient.model.enums.DurationUnitType
import com.garneren.mobile.android.apolloclient.model.enums.FareType
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationLocation
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationTopDeal
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Map a [TopDealDetailed] to [HomePageInspirationTopDeal], dates being formatted as yyyy-MM-dd
 * @return the mapped [HomePageInspirationTopDeal]
 */
fun TopDealDetailed.toHomePageInspirationTopDeal(): HomePageInspirationTopDeal {

    // Locale.US keeps digits ASCII whatever the device locale. A new formatter per call avoids
    // sharing SimpleDateFormat, which is not thread-safe. The day is taken in the JVM default time
    // zone.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    // The id joins city code and price, so city "OSL" with price 299 gives "OSL-299"; a missing
    // city code gives "-299". A null or false isMonthInterval maps to DAY.
    return HomePageInspirationTopDeal(
        id = "${this.topDeal?.city?.code.orEmpty()}-${this.topDeal?.price}",
        currency = this.topDeal?.currency.orEmpty(),
        price = this.topDeal?.price,
        departureDate = this.details?.departureDate?.let { dateFormat.format(Date(it)) },
        returnDate = this.details?.returnDate?.let { dateFormat.format(Date(it)) },
        bookBeforeDate = this.details?.bookBefore?.let { dateFormat.format(Date(it)) },
        fareType = FareType.valueOfCode(this.topDeal?.fareType),
        tripTypeCode = this.topDeal?.tripType?.code,
        tripTypeLabel = this.topDeal?.tripType?.name,
        cabinClassCode = this.topDeal?.cabinClass?.code,
        cabinClassLabel = this.topDeal?.cabinClass?.name,
        minimumDuration = this.details?.topDealTripDuration?.minimum?.duration,
        maximumDuration = this.details?.topDealTripDuration?.maximum?.duration,
        minimumDurationUnit = if (this.details?.topDealTripDuration?.minimum?.isMonthInterval == true) DurationUnitType.MONTH else DurationUnitType.DAY,
        maximumDurationUnit = if (this.details?.topDealTripDuration?.maximum?.isMonthInterval == true) DurationUnitType.MONTH else DurationUnitType.DAY,
        destination = HomePageInspirationLocation(
            cityCode = this.topDeal?.city?.code,
            cityName = this.topDeal?.city?.name,
            countryCode = this.topDeal?.country?.code,
            countryName = this.topDeal?.let {
                // Null when either the top deal or its country is missing.
                it.country?.name
            }
        )
    )
}
