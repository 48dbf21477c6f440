package com.garneren.mobile.android.goshow_ui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

/**
 * Event tracking facade for flight detail screens.
 *
 * @param firebaseRepository Repository for sending Firebase Analytics events.
 * @param getCheckinTripParamsUseCase Use case that builds common trip parameters.
 */
class FlightDetailEventTracking(
    firebaseRepository: IFirebaseRepository,
    getCheckinTripParamsUseCase: GetCheckinTripParamsUseCase
) : GoShowEventTracking(firebaseRepository, getCheckinTripParamsUseCase)
