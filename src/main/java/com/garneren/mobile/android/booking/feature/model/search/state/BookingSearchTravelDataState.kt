/*
 * Holds the search form's travel inputs as one immutable value and decides whether they make a
 * complete search. isSearchTypeValid needs both stopover codes to pass isNotNullOrEmpty and to
 * differ, and it asks hasRequiredDates whether the dates suit the search type.
 */
package com.garneren.mobile.android.booking.feature.model.search.state

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.search.MilesAndContractSelectionInfo
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import java.time.LocalDate

data class BookingSearchTravelDataState(
    val origin: Stopover?,
    val destination: Stopover?,
    val travelParty: List<PassengerTypeData>,
    val supportedPassengerTypes: List<PassengerTypeDetails>,
    val isUnaccompaniedMinorFlow: Boolean,
    val isLoadingAirport: Pair<Boolean, Boolean>,
    val isCustomerLoading: Boolean,
    val selectedCabinClassCode: String?,
    val selectedCabinClassLabel: String?,
    val travelDates: Pair<LocalDate?, LocalDate?>,
    val milesAndContractSelectionInfo: MilesAndContractSelectionInfo?,
    val customer: Customer?
) {

    /**
     * Identical origin and destination codes fail even when every date is set.
     */
    fun isSearchTypeValid(searchType: SearchType) =
        when (origin?.code.isNotNullOrEmpty()
                && destination?.code.isNotNullOrEmpty()
                && origin?.code != destination?.code
                && hasRequiredDates(searchType, travelDates)
        ) {
            // The when only mirrors the combined condition, so the result equals that boolean.
            true -> true
            false -> false
        }

    private fun hasRequiredDates(type: SearchType, pair: Pair<LocalDate?, LocalDate?>) =
        when (type) {
            SearchType.ONE_WAY -> pair.first != null
            SearchType.RETURN -> pair.first != null && pair.second != null
            else -> false
        }
}
