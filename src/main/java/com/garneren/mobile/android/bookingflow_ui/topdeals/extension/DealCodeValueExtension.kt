/*
 * Maps reference-data code and label entries for cabins and trip types into selectable UI models,
 * and marks which entries are selected.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.extension

import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealCabin
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealPairValues
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealTripType
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealCodeValue

/**
 * When selectedCabin is given, every item whose code matches it ignoring case is selected, so an
 * unknown code selects none. When it is null, only index 0 is selected: [ECO, BUS] with null gives
 * ECO selected.
 */
fun List<DealCodeValue>.toCabinsUI(
    selectedCabin: DealCodeValue?,
): List<TopDealCabin> =
    mapIndexed { index, item ->
        TopDealCabin(
            cabin = TopDealPairValues(
                item.label,
                item.code
            ),
            selected = if (selectedCabin != null) item.code.equals(
                selectedCabin.code,
                ignoreCase = true
            ) else index == 0,
        )
    }

/**
 * Uses the same selection rule as toCabinsUI, applied to trip types. An empty list yields an empty
 * result.
 */
fun List<DealCodeValue>.toTripTypeUI(
    selectedTripType: DealCodeValue?,
): List<TopDealTripType> =
    mapIndexed { index, item ->
        TopDealTripType(
            tripType = TopDealPairValues(
                item.label,
                item.code
            ),
            selected = if (selectedTripType != null) item.code.equals(
                selectedTripType.code,
                ignoreCase = true
            ) else index == 0,
        )
    }
