/*
 * Suspends until the repository returns bag features for channelId, launching no separate
 * coroutine.
 */
package com.garneren.mobile.android.followmybag_ui.viewmodel

internal suspend fun BagRecoveryViewModel.fetchBagFeaturesDeferred() = bagTrackingRepository.getBagFeatures(channelId)
