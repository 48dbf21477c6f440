package com.garneren.mobile.android.goshow_ui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

/**
 * Event tracking facade for GoShow bottom sheet interactions.
 *
 * @param firebaseRepository Repository for sending Firebase Analytics events.
 * @param getCheckinTripParamsUseCase Use case that builds common trip parameters.
 */
class GoShowBottomSheetEventTracking(
    firebaseRepository: IFirebaseRepository,
    getCheckinTripParamsUseCase: GetCheckinTripParamsUseCase,
) : GoShowEventTracking(
    firebaseRepository,
    getCheckinTripParamsUseCase,
)
