/*
 * Returns the repository's reservation state for the given user by delegating directly to
 * getUserState.
 */
package com.garneren.mobile.android.cul.reservation

import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState

internal suspend fun ReservationRepository.getUserAndImportedReservationListFromCache(userIdentifier: String): ReservationsUserState {
    return getUserState(userIdentifier)
}
