/*
 * Dismisses a recovery bag through the repository; returns no result to the caller.
 */
package com.garneren.mobile.android.followmybag_ui.viewmodel

internal suspend fun BagRecoveryViewModel.dismissBag(bagReference: String) {
    bagTrackingRepository.dismissRecoveryBag(bagReference)
}
