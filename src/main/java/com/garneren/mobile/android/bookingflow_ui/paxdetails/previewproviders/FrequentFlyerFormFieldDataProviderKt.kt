package com.garneren.mobile.android.bookingflow_ui.paxdetails.previewproviders

import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState

/**
 * Base FrequentFlyer form field for edition.
 */
val frequentFlyerSample = CustomFormFieldState.FrequentFlyer(
    checked = true,
    numberFieldTitle = "Frequent Flyer number",
    programFieldTitle = "Frequent flyer programme",
    selectedValue = null,
    possibleValues = listOf(),
    validityElements = ValidityElements.RequiredElement,
    numberErrorState = ErrorState.None,
    programErrorState = ErrorState.None
)
