package com.garneren.mobile.android.followmybag_ui.viewmodel

import com.garneren.mobile.android.followmybag_ui.model.RecoveryBagUiData
import com.garneren.mobile.android.followmybag_ui.util.toRecoveryBagUiData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Converts a list of raw [RecoveryBagData]s into UI-ready [RecoveryBagUiData] items.
 *
 * The conversion is performed in parallel using coroutines on a dispatcher from [dispatcherProvider].
 *
 * @param bagDataList The list of [RecoveryBagData] elements to convert.
 * @return A list of [RecoveryBagUiData] ready for UI display.
 */
suspend fun BagRecoveryViewModel.toRecoveryBagUiData(bagDataList: List<RecoveryBagData>): List<RecoveryBagUiData> = coroutineScope {
  // awaitAll keeps input order, so results line up with bagDataList; an empty list yields an empty
  // list. If one conversion fails, coroutineScope cancels the others and rethrows.
  bagDataList.map { bagData ->
    async(dispatcherProvider.backgroundDispatcher()) {
      // Gathers features, additional info and, when a station is known, its details before mapping
      val bagFeatures = bagTrackingRepository.getBagFeatures(channelId)
      val recoveryBagAdditionalInfo = bagTrackingRepository.getRecoveryBagAdditionalInfo(bagData.ahlReference)
      // Station lookup is skipped, leaving station null, when there is no additional info or it
      // has no station.
      val station = recoveryBagAdditionalInfo?.station?.let { bagTrackingRepository.getBagStation(channelId, it) }

      bagData.toRecoveryBagUiData(
        recoveryBagAdditionalInfo = recoveryBagAdditionalInfo,
        refreshDate = bagData.refreshDate,
        dateFormatter = dateFormatter,
        station = station,
        countryValues = mutableCountryValueSets.value,
        bagFeatures = bagFeatures
      )
    }
  }.awaitAll()
}
