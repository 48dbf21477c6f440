package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository

/**
 * Executes the ancillaries MMB step.
 *
 * @param reservationId the reservation id attached to the reservation
 * @see IAncillariesPurchaseRepository.postShop
 */
internal suspend fun ManageMyBookingRepository.executeAncillariesStepCoroutine(reservationId: String) {
    // Failures here never reach the caller.
    try {
        // Refresh is always forced, whatever the caller asked for.
        ancillariesPurchaseRepository.postShop(
            reservationId
        )
    } catch (e: Exception) {
        // Errors of this step are ignored
    }
}
