/*
 * Runs the deep-link stopover load in a supervisor scope, so a failing child coroutine there does
 * not cancel its siblings.
 */
package com.garneren.mobile.android.booking.feature.internal

import com.garneren.mobile.android.feature.referencedata.domain.model.StopoversPair
import kotlinx.coroutines.supervisorScope

/**
 * Loads the stopovers pair for [BookingFlowFeatureComponent.getStopoversForDeepLink] inside a supervisor scope.
 */
internal suspend fun BookingFlowFeatureComponent.superviseStopoversForDeepLink(
    originAirportCode: String?,
    destinationAirportCode: String?,
    bookingFlow: String
): StopoversPair? = supervisorScope {
    // The scope is handed to the loader so it can start children in it. The call returns only
    // after they finish, and the loader's result becomes this function's result.
    this@superviseStopoversForDeepLink.loadStopoversForDeepLink(this, originAirportCode, destinationAirportCode, bookingFlow)
}
