/*
 * Supplies a fixed PassengerDetailsInformationState for previews, built once when the file loads,
 * with two placeholder terms entries, no terms displayed and sample trip info taken from
 * getSampleTripInfo.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.previewproviders

import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.previewprovider.getSampleTripInfo
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsInformationState

// Default State with sampleData
private val samplePassengerDetailsInformationState = PassengerDetailsInformationState(
    flightName = "Amsterdam",
    informationTermsOfService = listOf(
        "Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
        "Other Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
    ),
    isAnyTermsBeingDisplayed = false,
    tripInfo = getSampleTripInfo(),
)

/**
 * Every call returns the same shared instance rather than building a fresh state.
 */
internal fun getSamplePassengerDetailsInformationState() =
    samplePassengerDetailsInformationState
