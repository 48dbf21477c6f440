/*
 * Loads recovery bag data with no channel or flag argument, unlike fetchRecoveryBagDataList.
 */
package com.garneren.mobile.android.followmybag_ui.viewmodel

internal suspend fun BagRecoveryViewModel.fetchRecoveryBagData() = bagTrackingRepository.getRecoveryBagData()
