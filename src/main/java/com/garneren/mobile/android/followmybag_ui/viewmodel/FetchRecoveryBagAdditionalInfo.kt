/*
 * Fetches extra information for one recovery bag, keyed by its reference.
 */
package com.garneren.mobile.android.followmybag_ui.viewmodel

internal suspend fun BagRecoveryViewModel.fetchRecoveryBagAdditionalInfo(bagReference: String) =
    bagTrackingRepository.getRecoveryBagAdditionalInfo(bagReference)
