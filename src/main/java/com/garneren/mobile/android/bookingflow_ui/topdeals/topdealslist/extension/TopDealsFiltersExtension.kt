/*
 * Reads and updates selection state in top-deals filters: getters take the first selected entry in
 * a list, and the update functions return new lists where entries are selected when their code
 * matches, ignoring case.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.extension

import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealCabin
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealTripType
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.model.TopDealsFilters

internal val TopDealsFilters.filterCount: Int
    get() {
        val tripType = tripTypeValues
            .firstOrNull { it.selected }?.tripType?.code
        // The check is case-sensitive, so only exactly "ALL" gives 2; no selection or any other
        // code gives 1.
        return if (tripType == "ALL") {
            2
        } else {
            1
        }
    }

internal val TopDealsFilters.selectedCabin: TopDealCabin?
    get() = cabinClassValues.firstOrNull { it.selected }

internal val TopDealsFilters.selectedTripType: TopDealTripType?
    get() = tripTypeValues.firstOrNull { it.selected }

internal fun List<TopDealCabin>.updateCabinFilterList(code: String) = map {
    // A null cabin or code leaves an entry unselected, and every entry whose code matches becomes
    // selected.
    it.copy(selected = it.cabin?.code.equals(code, true))
}

internal fun List<TopDealTripType>.updateTripTypeFilterList(code: String) = map {
    it.copy(selected = it.tripType?.code.equals(code, true))
}
