/*
 * Requests bag features from the repository for the view model's channelId.
 */
package com.garneren.mobile.android.followmybag_ui.viewmodel

internal suspend fun BagRecoveryViewModel.fetchBagFeatures() = bagTrackingRepository.getBagFeatures(channelId)
