package com.garneren.mobile.android.booking.feature.model.paxdetails.state

import androidx.compose.runtime.Stable

/**
 * Wrapper class to store two PassengerFormState objects
 * @param saved Saved PassengerFormState object
 * @param current Current PassengerFormState object
 * */
@Stable
data class PassengerFormStatesWrapper(
    val saved: PassengerFormState,
    val current: PassengerFormState,
)
