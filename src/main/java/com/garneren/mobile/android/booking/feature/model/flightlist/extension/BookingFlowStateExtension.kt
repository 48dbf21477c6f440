package com.garneren.mobile.android.booking.feature.model.flightlist.extension

import com.garneren.mobile.android.booking.feature.internal.extension.buildFlightInformation
import com.garneren.mobile.android.booking.feature.internal.extension.filterByCabinCode
import com.garneren.mobile.android.booking.feature.internal.extension.sortFlightInformation
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListItem
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse

/**
 * Retrieves the flight list items of the given connection for the current flow state.
 * Builds the flight information from the available offers response, keeps the resolved cabin class,
 * sorts the result and maps it to display items.
 *
 * @param selectedCabinClass Selected cabin class.
 * @param index Index of the connection.
 * @return List of flight items for the connection, or empty if no offers are available.
 */
fun BookingFlowState.getFlightListItems(
    selectedCabinClass: String,
    index: Int
): List<FlightListItem> {
    // Only a loaded offers state gives data. A missing connection index or any state other than
    // Success returns an empty list.
    val response = (connectionStateMap[index]?.availableOffers as? DataState.Success)
        ?.data
        ?: return emptyList()

    return buildFlightList(response, index, selectedCabinClass, flightListSorting, flowType, referenceCabinClasses.orEmpty())
}

private fun buildFlightList(
    response: AvailableOffersResponse,
    index: Int,
    selectedCabinClass: String,
    sorting: FlightListSortingType,
    flowType: FlowType,
    commercialCabins: List<CommercialCabin>
): List<FlightListItem> {
    val flightInformations = response.buildFlightInformation(index, flowType)

    // Computed before filtering. These codes serve as the last-resort cabin when neither the
    // selected cabin nor any cabin before it is offered.
    val sortedProductCodes = flightInformations.sortedProductCodes()

    // The cabin is resolved against what the offers contain, so the filter below starts from a
    // cabin that actually has products.
    val resolvedCabinClass = resolveCabinClass(
        selectedCabinClass = selectedCabinClass,
        productCodes = sortedProductCodes,
        commercialCabins = commercialCabins
    )

    val filteredFlightInformations = flightInformations
        .filterByCabinCode(resolvedCabinClass)
        .sortFlightInformation(sorting)

    // These are the cabins for this connection index alone. A missing list or index gives no cabin
    // classes.
    val cabinClassAvailable = response.availableCommercialCabinsPerConnection
        ?.getOrNull(index)
        .orEmpty()
        .map { it.code }

    return if (filteredFlightInformations.isEmpty()) {
        emptyList()
    } else {
        filteredFlightInformations.map { flightInformation ->
            flightInformation.toFlightListItem(
                availableCabinClasses = cabinClassAvailable
            )
        }
    }
}

/**
 * Returns the selected cabin class if one of the product codes matches it, otherwise retries
 * with the previous cabin class of [commercialCabins]. Returns null when there is no previous one.
 */
private fun findFallbackCabinClass(
    selectedCabinClass: String?,
    productCodes: List<String>,
    commercialCabins: List<CommercialCabin>?
): String? {
    // The match ignores case. A null selection never matches here.
    if (productCodes.any { it.equals(selectedCabinClass, ignoreCase = true) }) {
        return selectedCabinClass
    }

    val cabinCodes = commercialCabins.orEmpty().map { it.code }
    // indexOf is case-sensitive, unlike the match above. An unknown code gives -2, and the first
    // cabin gives -1; both stop the search. For example, with cabins [ECONOMY, PREMIUM, BUSINESS],
    // BUSINESS falls back to PREMIUM, then ECONOMY.
    val fallbackIndex = cabinCodes.indexOf(selectedCabinClass) - 1
    if (fallbackIndex < 0) return null

    val fallbackCode = commercialCabins?.getOrNull(fallbackIndex)?.code
    // indexOf returns the first occurrence, at or before fallbackIndex, so each step moves
    // strictly earlier and the recursion ends. Once a step is taken, the nested resolve never
    // returns null.
    return resolveCabinClass(fallbackCode, productCodes, commercialCabins)
}

/**
 * Resolves the cabin class:
 * - Keep the selected one if it is available.
 * - Otherwise use the previous cabin class of the commercial cabins that is available.
 * - Else, take the first of the sorted product codes, or an empty string.
 */
private fun resolveCabinClass(
    selectedCabinClass: String?,
    productCodes: List<String>,
    commercialCabins: List<CommercialCabin>?
): String {
    val fallback = findFallbackCabinClass(selectedCabinClass, productCodes, commercialCabins)
    // An empty string is returned only when there are no product codes.
    return fallback ?: productCodes.firstOrNull().orEmpty()
}

/**
 * Returns the distinct commercial cabin codes of the flight products,
 * ordered by descending fare family hierarchy.
 */
private fun List<FlightInformation>.sortedProductCodes(): List<String> {
    // distinctBy runs before sorting, so each code keeps the rank of its first flight. The sort is
    // stable, so equal ranks keep their input order.
    return this
        .asSequence()
        .map { info ->
            val product = info.flightProduct.findConnectionProduct(info.connectionIndex)
            val code = product?.commercialCabinCode.orEmpty()
            // A missing hierarchy ranks 0, which places it after every positive rank.
            val rank = product?.fareFamily?.hierarchy ?: 0
            code to rank
        }
        .filter { it.first.isNotEmpty() }
        .distinctBy { it.first }
        .sortedByDescending { it.second }
        .map { it.first }
        .toList()
}
