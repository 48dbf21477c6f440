/*
 * Deletes the tagged recovery bag, then returns the reloaded recovery bag data.
 */
package com.garneren.mobile.android.followmybag_ui.viewmodel

internal suspend fun BagRecoveryViewModel.deleteRecoveryBagAndRefresh(tag: String) = run {
    bagTrackingRepository.deleteRecoveryBag(tag)
    bagTrackingRepository.getRecoveryBagData()
}
