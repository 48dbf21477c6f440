package com.tornetec.android.totoro.mytrips.tripdetail.data

/**
 * Data representation for FFN state {@link AddFrequentFlyerNumberDataState}.
 */
data class AddFrequentFlyerNumberUiState(
    val addFrequentFlyerNumberDataState: AddFrequentFlyerNumberDataState = AddFrequentFlyerNumberDataState.DoNothing
)
