/*
 * Wraps the view model's GTM bottom-sheet-displayed event as a () -> Unit value, so it can be
 * handed to code that expects a plain callback.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel

internal class WhereIsMyFlightBottomSheetAction(
    private val viewModel: TripDetailViewModel
) : () -> Unit {

    override fun invoke() = sendWhereIsMyFlightBottomSheetDisplayed()

    private fun sendWhereIsMyFlightBottomSheetDisplayed() =
        viewModel.sendGTMWhereIsMyFlightBottomSheetDisplayed()
}
