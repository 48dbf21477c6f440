package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.runtime.MutableState

import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel

/**
 * Send upgrade cabin card displayed event if not already sent
 */
fun sendUpgradeCabinCardEvent(
    viewModel: TripDetailViewModel,
    upgradeCabinCardDisplayedEventSent: MutableState<Boolean>
) {
    // The flag makes the log call fire at most once for as long as the same MutableState is passed
    // in.
    if (!upgradeCabinCardDisplayedEventSent.value) {
        upgradeCabinCardDisplayedEventSent.value = true
        viewModel.logDetailDismiss()
    }
}
