/*
 * Base class for deal fields tied to a trip type: best price, booking window, departure and return
 * dates, fare type, links, stay limits and relevance. Gson sets each field by reflection when it
 * parses a subclass, so the private setters only stop other code from writing them.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.CodeLabelDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals.AllDealsTripDurationResponseDto
import com.google.gson.annotations.SerializedName

internal abstract class DealByTripTypeResponseDto {

    @SerializedName("bestPrice")
    var bestPrice: Double? = null
        private set

    @SerializedName("bookingDateInterval")
    var bookingDateInterval: DealDateIntervalDto? = null
        private set

    @SerializedName("departureDate")
    var departureDate: String? = null
        private set

    /**
     * A missing key leaves false, so no picture is shown by default.
     */
    @SerializedName("displayPicture")
    var displayPicture: Boolean = false
        private set

    @SerializedName("fareType")
    var fareType: String? = null
        private set

    @SerializedName("_links")
    var links: DealByTripTypeLinksResponseDto? = null
        private set

    /**
     * Stays 0 when the key is absent, because Gson never overwrites the primitive default.
     */
    @SerializedName("relevance")
    var relevance: Int = 0
        private set

    @SerializedName("returnDate")
    var returnDate: String? = null
        private set

    @SerializedName("tripDuration")
    var tripDuration: AllDealsTripDurationResponseDto? = null
        private set

    @SerializedName("tripType")
    var tripType: CodeLabelDto? = null
        private set
}
