/*
 * Calls viewModel.logDetailDismiss at most once per shared flag: the first call sets the
 * MutableState to true, and later calls see it and do nothing.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.runtime.MutableState

internal class UpgradeCabinCardDisplayedEffect(
    private val viewModel: TripDetailViewModel,
    private val upgradeCabinCardDisplayedEventSent: MutableState<Boolean>
) {
    operator fun invoke() {
        if (!upgradeCabinCardDisplayedEventSent.value) {
            upgradeCabinCardDisplayedEventSent.value = true
            viewModel.logDetailDismiss()
        }
    }
}
