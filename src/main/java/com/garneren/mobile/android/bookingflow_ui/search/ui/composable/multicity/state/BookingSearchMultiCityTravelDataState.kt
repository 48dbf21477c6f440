/*
 * Holds the form state of a multi-city flight search: one MultiCityLocation per leg plus
 * passengers, cabin class, date ordering, flex-fare and customer data. isSearchValid decides from
 * this state whether a search can be submitted.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.state

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.search.MilesAndContractSelectionInfo
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

internal data class BookingSearchMultiCityTravelDataState(
    val locations: List<MultiCityLocation>,
    val travelParty: List<PassengerTypeData>,
    val supportedPassengerTypes: List<PassengerTypeDetails>,
    val isUnaccompaniedMinorFlow: Boolean,
    val selectedCabinClassCode: String,
    val selectedCabinClassLabel: String?,
    val isSelectedDatesInSequence: Boolean,
    val isCustomerLoading: Boolean,
    val showFlexFares: Boolean,
    val milesAndContractSelectionInfo: MilesAndContractSelectionInfo?,
    val customer: Customer?
) {

    /**
     * Returns true only if every leg has two non-empty, different airport codes, a cabin class
     * code is set and the date flag is true. With an empty locations list, all() passes, so only
     * cabin class and dates decide.
     */
    fun isSearchValid(): Boolean {
        return locations.all { location ->
            // Check that both airport codes are not null and not empty
            location.origin?.code?.isNotNullOrEmpty() == true &&
                    location.destination?.code?.isNotNullOrEmpty() == true &&
                    // Check if origin is different from destination
                    location.origin.code != location.destination?.code
        } && selectedCabinClassCode.isNotNullOrEmpty()
                && isSelectedDatesInSequence
    }
}
