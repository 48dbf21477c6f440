/*
 * Builds the string values sent as analytics parameters for top-deals events. The class holds no
 * state, so its methods can be called in any order. getUserActionValues returns three fixed labels
 * for each card action. The other methods uppercase location codes or turn codes into labels and
 * join the parts with semicolons. getFilterString is the only method that calls another: it uses
 * getTripType.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics.usecase

import com.garneren.mobile.android.bookingflow_ui.analytics.enums.TopDealActionType
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension.selectedCabin
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension.selectedTripType
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.model.TopDealsFilters
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.state.OriginLocation

class TopDealsEventParamUseCase {

    /**
     * The code is uppercased before the suffix is added, so "osl" becomes "OSL_conditions".
     */
    fun getConditionsEventValue(locationCode: String): String =
        "${locationCode.uppercase()}_conditions"

    /**
     * The when is used as an expression, so it must cover every TopDealActionType constant; a new
     * constant will not compile until it gets a branch here.
     */
    fun getUserActionValues(actionType: TopDealActionType): Triple<String, String, String> =
        when (actionType) {
            TopDealActionType.TICKET_CONDITIONS -> Triple(
                first = "deals_destination_card_conditions",
                second = "link",
                third = "conditions"
            )

            TopDealActionType.PAY -> Triple(
                first = "deals_destination_card_book",
                second = "button",
                third = "book"
            )

            TopDealActionType.BACK -> Triple(
                first = "deals_destination_card_conditions_back",
                second = "icon",
                third = "back"
            )
        }

    /**
     * Null parts are kept, not dropped, and joinToString writes them as "null", so ("eu", null,
     * null) gives "EU;null;null".
     */
    internal fun topDealToEventValue(
        continentCode: String,
        countryCode: String?,
        cityCode: String?
    ): String = listOf(
        continentCode.uppercase(),
        countryCode?.uppercase(),
        cityCode?.uppercase()
    ).joinToString(";")

    /**
     * A null origin or cabin is dropped. The trip-type part is never null because getTripType
     * falls back to "all". With no origin, "RT" and no cabin, the result is "round_trip".
     */
    internal fun getFilterString(originLocation: OriginLocation?, topDealsFilter: TopDealsFilters): String {
        val filters = listOf(
            originLocation?.code,
            getTripType(topDealsFilter.selectedTripType?.tripType?.code),
            topDealsFilter.selectedCabin?.cabin?.code
        )
        return filters.filterNotNull().joinToString(";")
    }

    /**
     * Any code other than "RT" or "OW", including null, maps to "all".
     */
    internal fun getTripType(tripTypeCode: String?): String =
        when (tripTypeCode) {
            "RT" -> "round_trip"
            "OW" -> "one_way"
            else -> "all"
        }
}
