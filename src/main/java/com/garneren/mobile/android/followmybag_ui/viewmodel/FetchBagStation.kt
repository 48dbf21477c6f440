/*
 * Looks up one station by its code for the view model's channelId.
 */
package com.garneren.mobile.android.followmybag_ui.viewmodel

internal suspend fun BagRecoveryViewModel.fetchBagStation(stationCode: String) =
    bagTrackingRepository.getBagStation(channelId, stationCode)
