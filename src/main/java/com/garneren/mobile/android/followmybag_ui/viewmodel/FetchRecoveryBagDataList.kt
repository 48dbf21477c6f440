/*
 * Fetches recovery bag data for channelId, always passing false as the first argument.
 */
package com.garneren.mobile.android.followmybag_ui.viewmodel

internal suspend fun BagRecoveryViewModel.fetchRecoveryBagDataList() = bagTrackingRepository.fetchRecoveryBagData(false, channelId)
